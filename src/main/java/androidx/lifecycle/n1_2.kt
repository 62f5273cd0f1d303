/*
 * A single Runnable picks one of two jobs from a mode code fixed at construction; run casts c and
 * d back to that mode's types, and b is either a done flag or a dismiss-when-settled flag.
 */
package androidx.lifecycle

import android.view.View

import com.google.android.material.behavior.SwipeDismissBehavior

/**
 * Either dispatches a lifecycle event once ([a] == 0) or keeps settling a swiped view
 * and reports its dismissal when done ([a] == 1).
 */
class n1_2 private constructor(
    @JvmField val a: Int,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField var b: Boolean,
) : Runnable {
    /**
     * In mode 0, b starts false so the event can go out once.
     */
    constructor(registry: h0_2, event: v) : this(0, registry, event, false)
    /**
     * The argument order is swapped here: the child goes into c and the behavior into d.
     */
    constructor(dismissBehavior: SwipeDismissBehavior<*>, child: View, origin: Boolean) : this(1, child, dismissBehavior, origin)

    override fun run() {
        when (a) {
            0 -> {
                if (!b) {
                    (c as h0_2).e(d as v)
                    // Setting b stops any later run from dispatching the event again.
                    b = true
                }
            }
            else -> {
                val child = c as View
                val dismissBehavior = d as SwipeDismissBehavior<*>
                val dragHelper = dismissBehavior.a
                // The view is reposted each animation frame while settling continues, and the
                // listener fires only after that, when origin was true.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    child.postOnAnimation(this)
                } else if (b) {
                    val dismissListener = dismissBehavior.b
                    dismissListener?.onDismiss(child)
                }
            }
        }
    }
}
