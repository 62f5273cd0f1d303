package app.htmlviewer

/** Outcome of unpacking an HTML box; [Success] carries the page to show. */
abstract class HtmlResult
