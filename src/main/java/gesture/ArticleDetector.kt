/*
 * Wraps a GestureDetector built from the context and listener; callers feed touch events to
 * detector.
 */
package gesture

import android.content.Context
import android.view.GestureDetector

/**
 * Holds the gesture detector that turns the article pager's touches into scroll and fling calls
 * on listener.
 */
class ArticleDetector(context: Context, listener: GestureDetector.OnGestureListener) {
    val detector = GestureDetector(context, listener)
}
