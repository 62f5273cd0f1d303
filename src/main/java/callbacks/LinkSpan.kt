/*
 * Handles a link tap either by passing its URL to a callback or by opening it from a text view's
 * context.
 */
package callbacks

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import app.util.openUrl

class LinkSpan(private val target: Any?, private val urlSpan: URLSpan, private val kind: Int) : ClickableSpan() {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            // A null callback makes the tap do nothing.
            0 -> (target as ((String) -> Unit)?)?.invoke(urlSpan.url)
            else -> (target as TextView).context.let { ctx -> ctx.openUrl(urlSpan.url) }
        }
    }
}
