package app.article.holder

import android.view.View
import app.article.model.ArticleViewBase
import app.databinding.ArticlesPageBinding

class ArticleClickListener(
    private val model: ArticleViewBase,
    private val holder: ArticleViewHolder,
    private val kind: Int
) : View.OnClickListener {

    /**
     * All kinds behave the same: the click is passed on with the holder's parentConstraint and the
     * model. The holder's binding must be an ArticlesPageBinding or the cast throws. With no
     * listener set, nothing happens.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val currentHolder = holder
                val currentModel = model
                currentModel.onClickListener?.invoke(
                    (currentHolder.binding as ArticlesPageBinding).parentConstraint,
                    currentModel
                )
            }

            1 -> {
                val currentHolder = holder
                val currentModel = model
                currentModel.onClickListener?.invoke(
                    (currentHolder.binding as ArticlesPageBinding).parentConstraint,
                    currentModel
                )
            }

            else -> {
                val currentHolder = holder
                val currentModel = model
                currentModel.onClickListener?.invoke(
                    (currentHolder.binding as ArticlesPageBinding).parentConstraint,
                    currentModel
                )
            }
        }
    }
}
