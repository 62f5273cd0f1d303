/*
 * Runs deferred view work chosen by kind; other kinds do nothing.
 */
package app.listeners

/**
 * Work posted to a view's queue; [kind] selects it. Kind 0 fits the subtitle of a summary row
 * ([target] a SummaryViewHolder) under its title: the subtitle gets back the row's three lines,
 * and its next layout (LayoutChangeHandler kind 0) takes off the lines the title uses.
 */
class TaskRunnable(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as SummaryViewHolder
                // The listener is added before maxLines changes, so the layout that the change
                // triggers reaches it.
                holder.getSubtitleView().addOnLayoutChangeListener(LayoutChangeHandler(0, holder))
                holder.getSubtitleView().maxLines = 3
            }
        }
    }
}
