// Injected into ad web views by the PDF reader; no ad tag is used here.
(function () {})();
