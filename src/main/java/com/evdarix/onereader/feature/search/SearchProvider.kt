package com.evdarix.onereader.feature.search

import com.evdarix.onereader.data.article.IArticle

/**
 * Search in the articles, given by the host app to the reader session. The summary only
 * offers its search field when the session holds one.
 */
interface SearchProvider {
    /** Finds the articles matching [query]; exactly one of the two callbacks is called. */
    fun search(query: String, onSuccess: (List<IArticle>) -> Unit, onError: (Throwable?) -> Unit)
}
