/*
 * Wraps one of three article requests, all keyed by articleId, as a suspendable function returning
 * a Retrofit response or null. Case 0 fetches the article through a URL built from the article_id
 * template, case 1 deletes a bookmark, and any other case loads bookmarked articles.
 */
package api

import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import retrofit2.Response

class ArticleLambda(val articleId: Int, val caseId: Int) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return when (this.caseId) {
            0 -> {
                val url = RemoteConfig.getApiPath("article_id")?.let {
                    it.replace(
                        "__ARTICLE_ID__",
                        articleId.toString()
                    )
                }
                    ?: return null
                val articleApi =
                    ContentRepository.api ?: return null
                articleApi.getArticle(url) as Response<*>?
            }
            1 -> {
                val apiClient =
                    NetworkApiClient.api ?: return null
                apiClient.deleteBookmark(articleId) as Response<*>?
            }
            else -> {
                val apiClient =
                    NetworkApiClient.api ?: return null
                // articleId and the fixed 30 go straight to the call unchanged.
                apiClient.getBookmarksArticles(
                    articleId,
                    30
                ) as Response<*>?
            }
        }
    }
}
