/*
 * Extends Kotlin's internal Lambda with arity 1, so it can stand wherever a one-argument function
 * is expected, and kinds other than 3 and 4 ignore every value. A value that is not a List is
 * dropped by the safe cast, but the element type is not checked.
 */
package app.article3

import app.article.model.ArticlePageAdapter
import app.article.model.NavigableViewBase
import com.evdarix.onereader.feature.article.BaseArticleFragment
import kotlin.jvm.internal.Lambda

/**
 * Observer of the article pager's page models, selected by kind: 3 takes the view model's models
 * and 4 its pending models. Either list goes to the pager's adapter, which diffs it against the
 * pages shown. Nothing happens while the fragment has no recycler or no list is given.
 */
class ArticleObserver(
    private val fragment: BaseArticleFragment,
    private val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            3, 4 -> {
                val models = value as? List<NavigableViewBase> ?: return
                (fragment.articlesRecycler?.adapter as? ArticlePageAdapter)?.submitList(models)
            }
        }
    }
}
