/*
 * Passes a multiplier to the web view: mode 0 sets the line spacing and any other mode sets the
 * text size.
 */
package webview

import com.evdarix.onereader.feature.base.view.OrWebView

class MultiplierSetter(val webView: OrWebView, val mode: Int) : (Double) -> Unit {
    override fun invoke(it: Double) {
        when (mode) {
            0 -> webView.setLineSpacingMuliplier(it)
            else -> webView.setTextSizeMultiplier(it)
        }
    }
}
