/*
 * After super's onPageFinished, two style injections of OrWebView are re-applied and the page is
 * asked for two values. The evaluateJavascript calls return at once; each result later reaches its
 * JsResultCallback on the main thread.
 */
package webview

import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdarix.onereader.feature.base.view.OrWebView

/**
 * Client of the article web view. Once a page is loaded, the theme and line spacing styles are
 * injected again (a new page drops the ones added before), and the page's inner size is read to
 * scale taps and the header padding ([JsResultCallback] kinds 0 and 1).
 */
class OrWebViewClient(private val webView: OrWebView) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The theme style is injected before the line spacing style on every finished page.
        webView.injectThemeStyle()
        webView.injectLineSpacingStyle()
        // Each script's result comes back as a string to its own callback, and the callbacks are
        // told apart by kind 0 for height and 1 for width.
        webView.evaluateJavascript("window.innerHeight", JsResultCallback(webView, 0))
        webView.evaluateJavascript("window.innerWidth", JsResultCallback(webView, 1))
    }
}
