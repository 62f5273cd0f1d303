/*
 * Sets the holder's separator view to VISIBLE when loading is true and GONE otherwise, so it must
 * run on the main thread.
 */
package app.reader

import android.view.View

/** Shows ([loading] true) or hides the page's progress bar while its pictures load. */
class SessionResetRunnable(private val loading: Boolean, private val holder: PageViewHolder) : () -> Unit {
    override fun invoke() {
        holder.binding.separator.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
