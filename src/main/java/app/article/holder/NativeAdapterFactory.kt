/*
 * Supplies a new ArticleBlockAdapter, imported here as ArticleNativeAdapter, on every invocation.
 */
package app.article.holder

import app.article.model.ArticleBlockAdapter as ArticleNativeAdapter

object NativeAdapterFactory : () -> ArticleNativeAdapter {
    override fun invoke(): ArticleNativeAdapter {
        val adapter = ArticleNativeAdapter()
        return adapter
    }
}
