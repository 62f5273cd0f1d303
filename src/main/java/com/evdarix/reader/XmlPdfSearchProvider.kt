package com.evdarix.reader

import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.feature.search.SearchProvider

/**
 * Search over the articles of a downloaded issue: an article matches when its title, over-title,
 * subtitle, author or rubric contains the query, case ignored.
 */
class XmlPdfSearchProvider(private val source: XmlPdfReaderDataSource) : SearchProvider {
    override fun search(query: String, onSuccess: (List<IArticle>) -> Unit, onError: (Throwable) -> Unit) {
        source.getAllArticles({ articles ->
            onSuccess(articles.filter { article ->
                listOf(article.title, article.surTitle, article.subtitle, article.author, article.rubric)
                    .any { it?.contains(query, ignoreCase = true) == true }
            })
        }, onError)
    }
}
