/*
 * Loads every requested link in the same WebView and returns true, so navigation stays inside it.
 */
package ui.web

import android.webkit.WebView
import android.webkit.WebViewClient

class OverrideUrlWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
