/*
 * Forwards a click to the model's navigation toggle callback with a null argument. Every kind does
 * the same, and nothing happens when no callback is set.
 */
package app.article.holder

import android.view.View
import app.article.model.ArticleViewBase

class NavToggleClickListener(
    private val model: ArticleViewBase,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                model.onToggleNavListener?.invoke(null)
            }

            1 -> {
                model.onToggleNavListener?.invoke(null)
            }

            2 -> {
                model.onToggleNavListener?.invoke(null)
            }

            else -> {
                model.onToggleNavListener?.invoke(null)
            }
        }
    }
}
