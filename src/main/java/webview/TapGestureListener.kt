/*
 * On a confirmed single tap, asks the page for the name of the element under the finger and passes
 * the answer to a kind 2 JsResultCallback.
 */
package webview

import android.view.GestureDetector
import android.view.MotionEvent
import com.evdarix.onereader.feature.base.view.OrWebView

class TapGestureListener(private val webView: OrWebView) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val offsetX = e.x
        // h and i scale the view's x and y into page coordinates. x is truncated to an int and y
        // is not.
        webView.evaluateJavascript(
            "(function() { return document.elementFromPoint(" + (offsetX * webView.h).toInt() + "," + e.y * webView.i + ").nodeName;})();",
            JsResultCallback(webView, 2)
        )
        // Returning false leaves the tap unconsumed.
        return false
    }
}
