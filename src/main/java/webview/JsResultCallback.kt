/*
 * Handles the results of JavaScript run in an OrWebView, and the action depends on kind. Kinds 0
 * and 1 divide a page dimension by the view's measured height or width to get a scale factor. Kind
 * 2 checks the name of a tapped element.
 */
package webview

import android.webkit.ValueCallback
import com.evdarix.onereader.feature.base.view.OrWebView

class JsResultCallback(
    private val webView: OrWebView,
    private val kind: Int
) : ValueCallback<String> {
    override fun onReceiveValue(result: String) {
        when (kind) {
            0 -> {
                // For example, a result of 2000 with a measured height of 1000 gives i = 2.0.
                webView.i = result.toInt() / webView.measuredHeight.toFloat()
                // The action-bar height is scaled by i into page units. A 56 px bar at i = 2.0
                // gives padding-top:112.0px.
                val css = "header{padding-top:" + webView.context.theme.obtainStyledAttributes(
                    intArrayOf(android.R.attr.actionBarSize)
                ).getDimension(0, 0f)
                    .toInt() * webView.i + "px !important;};"

                webView.evaluateJavascript(
                    "var style = document.createElement('style'); style.innerHTML = '$css'; document.head.appendChild(style);",
                    null
                )
            }

            1 -> {
                webView.h = result.toInt() / webView.measuredWidth.toFloat()
            }

            else -> {
                // The match is a case-insensitive substring test. Any element name without img or
                // div calls webView.a, if it is set, with null.
                if (!result.contains("img", true) && !result.contains("div", true)) {
                    webView.a?.invoke(null)
                }
            }
        }
    }
}
