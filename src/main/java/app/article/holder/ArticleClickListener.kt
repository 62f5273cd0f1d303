package app.article.holder

import android.view.View
import app.article.model.ArticleViewBase

class ArticleClickListener(
    private val model: ArticleViewBase,
    private val holder: ArticleViewHolder,
    private val kind: Int
) : View.OnClickListener {

    /**
     * All kinds behave the same: the click is passed on with the clicked header root and the
     * model. With no listener set, nothing happens.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val currentModel = model
                currentModel.onClickListener?.invoke(
                    v,
                    currentModel
                )
            }

            1 -> {
                val currentModel = model
                currentModel.onClickListener?.invoke(
                    v,
                    currentModel
                )
            }

            else -> {
                val currentModel = model
                currentModel.onClickListener?.invoke(
                    v,
                    currentModel
                )
            }
        }
    }
}
