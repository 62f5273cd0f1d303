package app.article3

import com.evdarix.onereader.feature.article.BaseArticleFragment

/**
 * Kind 0 finishes the activity, 2 reports a resume, and any other kind reports a pause. Every
 * kind returns Unit.
 */
class ArticleLifecycleAction(val fragment: BaseArticleFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return if (kind == 0) {
            fragment.activity?.finish()
            Unit
        } else if (kind == 2) {
            fragment.viewModel?.openedArticle?.let { article ->
                fragment.getReaderSession()?.readerListener?.onArticleResumed(article)
            }
            Unit
        } else {
            fragment.viewModel?.openedArticle?.let { article ->
                fragment.getReaderSession()?.readerListener?.onArticlePaused(article)
            }
            Unit
        }
    }
}
