/*
 * Retrofit interface for content reads. In every method except getPremiumConversion, the caller
 * supplies the whole relative path. Each PATH parameter is marked encoded, so Retrofit inserts it
 * as given: slashes stay separators, and any escaping is the caller's job.
 */
package api

import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.HomePageResponse
import com.ldf.elle.view.network.model.More
import com.ldf.elle.view.network.model.response.ArticleResponse
import com.ldf.elle.view.network.model.response.AstroResponse
import com.ldf.elle.view.network.model.response.CoverResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentApi {

    @GET("{PATH}")
    @Headers("Content-Type: application/json")
    suspend fun getArticle(@Path("PATH", encoded = true) path: String): Response<Article>

    @GET("{PATH}")
    @Headers("Content-Type: application/json")
    suspend fun getHome(@Path("PATH", encoded = true) path: String): Response<HomePageResponse>

    /**
     * limit and offset are appended in that order, e.g. path "list/news", limit 20 and offset 40
     * give list/news?limit=20&offset=40.
     */
    @GET("{PATH}")
    @Headers("Content-Type: application/json")
    suspend fun getArticleList(
        @Path("PATH", encoded = true) path: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<ArticleResponse>

    /**
     * Same request shape as getArticleList, so any search terms must already be inside path.
     */
    @GET("{PATH}")
    @Headers("Content-Type: application/json")
    suspend fun search(
        @Path("PATH", encoded = true) path: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<ArticleResponse>

    @GET("{PATH}")
    @Headers("Content-Type: application/json")
    suspend fun getCurrentMagazineCover(@Path("PATH", encoded = true) path: String): Response<CoverResponse>

    @GET("{PATH}")
    @Headers("Content-Type: application/json")
    suspend fun getAstroDaily(@Path("PATH", encoded = true) path: String): Response<AstroResponse>

    /**
     * The only fixed path here, resolved against the client's base URL.
     */
    @GET("premium-conversion")
    @Headers("Content-Type: application/json")
    suspend fun getPremiumConversion(): Response<List<More>>
}
