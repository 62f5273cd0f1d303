package app.listeners

/**
 * Work posted to a view's queue; [kind] selects it. Kind 0 fits the subtitle of a summary row
 * ([target] a SummaryViewHolder) under its title at the next layout of the subtitle.
 */
class TaskRunnable(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as SummaryViewHolder
                holder.getSubtitleView().addOnLayoutChangeListener(LayoutChangeHandler(0, holder))
                holder.getSubtitleView().requestLayout()
            }
        }
    }
}
