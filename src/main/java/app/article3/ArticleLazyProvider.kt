/*
 * Each invoke builds a new adapter: kind 0 gives an ArticleBlockAdapter, and any other kind gives
 * an ArticlePageAdapter using the navigable-view diff callback.
 */
package app.article3

import app.article.model.ArticleBlockAdapter
import app.article.model.ArticlePageAdapter
import feature.summary.DiffCallbackFactory

class ArticleLazyProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return if (kind == 0) ArticleBlockAdapter() else ArticlePageAdapter(DiffCallbackFactory.navigableViewCallBack())
    }

    companion object {
        val defaultProvider: ArticleLazyProvider = ArticleLazyProvider(0)
        val alternateProvider: ArticleLazyProvider = ArticleLazyProvider(1)
    }
}
