package api

import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import wn.p0_2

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
                // a.i is non-null.
                val resp = api.getArticleList(query, 20, page) as p0_2<*>?
                if (resp != null && resp.a.i != null) {
                    ContentRepository.saveLastFetchDate(
                        query
                    )
                }
                resp
            }
            else -> {
                // The query is inserted raw into __SEARCH__. A missing configured path returns
                // null.
                val url = RemoteConfig.getApiPath("search")?.let { ApiPath ->
                    ApiPath.replace(
                        "__SEARCH__",
                        query
                    )
                } ?: return null
                val api = ContentRepository.api
                    ?: return null
                api.search(url, 20, page) as p0_2<*>?
            }
        }
    }
}
