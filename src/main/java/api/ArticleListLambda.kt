/*
 * Runs either a paged article-list fetch (caseId 0) or a search (any other caseId) with a fixed
 * page size of 20. It returns the Retrofit response, or null when the content API or the search
 * template is missing.
 */
package api

import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import retrofit2.Response

class ArticleListLambda(
    val query: String,
    val page: Int,
    val caseId: Int
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return when (this.caseId) {
            0 -> {
                val api = ContentRepository.api
                    ?: return null
                // Page size is fixed at 20. The query is saved as the last fetch date only when
                // the network response is non-null.
                val resp = api.getArticleList(query, 20, page) as Response<*>?
                if (resp != null && resp.raw().networkResponse != null) {
                    ContentRepository.saveLastFetchDate(
                        query
                    )
                }
                resp
            }
            else -> {
                // The query replaces __SEARCH__ exactly as given. A missing search template
                // returns null before the API is even checked.
                val url = RemoteConfig.getApiPath("search")?.let { ApiPath ->
                    ApiPath.replace(
                        "__SEARCH__",
                        query
                    )
                } ?: return null
                val api = ContentRepository.api
                    ?: return null
                api.search(url, 20, page) as Response<*>?
            }
        }
    }
}
