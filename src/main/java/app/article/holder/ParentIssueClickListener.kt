/*
 * kind and holder are kept but never read by onClick, so all three kinds behave the same. The
 * listener is read at click time, so one set after creation still applies.
 */
package app.article.holder

import android.view.View
import app.article.model.ArticleViewBase

/**
 * Click on the parent issue block: the container (kind 0), the open-issue link (1) or the
 * description (2). Every kind passes the clicked view and the model to the model's click
 * listener; with no listener set, nothing happens.
 */
class ParentIssueClickListener(
    private val model: ArticleViewBase,
    private val holder: ArticleViewHolder,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        model.onClickListener?.invoke(v, model)
    }
}
