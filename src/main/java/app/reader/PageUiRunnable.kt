/*
 * Runs the main-thread step of a page bind by calling the holder's setupListeners and nothing
 * else.
 */
package app.reader

/** Main-thread step of a page bind; [kind] 0, the only one, wires the zoom view's listeners. */
class PageUiRunnable(private val holder: PageViewHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        holder.setupListeners()
    }
}
