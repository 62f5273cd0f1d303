/*
 * WebView client that sends every navigation request that has a URL to DeepLinkRouter, so the
 * WebView never loads those pages itself.
 */
package app.base

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ads.DeepLinkRouter
import androidx.fragment.app.FragmentActivity

class LinkOpeningWebViewClient(private val activity: FragmentActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request?.url != null) {
            val url = request.url
            DeepLinkRouter.handleDeepLink(activity, url)
            // Returning true cancels the WebView's own loading of the URL.
            return true
        }
        // A request without a URL falls back to the default handling.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
