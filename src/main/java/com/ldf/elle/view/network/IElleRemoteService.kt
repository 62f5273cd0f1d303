/*
 * Declares Retrofit GET calls for the content API as suspend functions that return the raw
 * Response, so callers check the HTTP status and body themselves. Apart from the fixed
 * premium-conversion path, each call takes its whole relative path, marked encoded so Retrofit
 * inserts any slashes in it as they are.
 */
package com.ldf.elle.view.network

import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.More as PremiumConversion
import com.ldf.elle.view.network.model.response.ArticleResponse as ArticleListResponse
import com.ldf.elle.view.network.model.response.AstroResponse as AstroDailyResponse
import com.ldf.elle.view.network.model.response.CoverResponse as MagazineCoverResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IElleRemoteService {

    @GET("premium-conversion")
    suspend fun getPremiumConversion(): Response<List<PremiumConversion>>

    @GET("{PATH}")
    suspend fun getCurrentMagazineCover(@Path(value = "PATH", encoded = true) path: String): Response<MagazineCoverResponse>

    @GET("{PATH}")
    suspend fun getAstroDaily(@Path(value = "PATH", encoded = true) path: String): Response<AstroDailyResponse>

    @GET("{PATH}")
    suspend fun getArticle(@Path(value = "PATH", encoded = true) path: String): Response<Article>

    /**
     * offset and limit become query parameters, so path "a/b" with offset 20 and limit 10 requests
     * a/b?offset=20&limit=10; search builds the same form.
     */
    @GET("{PATH}")
    suspend fun getArticleList(@Path(value = "PATH", encoded = true) path: String,
                               @Query("offset") offset: Int,
                               @Query("limit") limit: Int): Response<ArticleListResponse>

    @GET("{PATH}")
    suspend fun search(@Path(value = "PATH", encoded = true) path: String,
                       @Query("offset") offset: Int,
                       @Query("limit") limit: Int): Response<ArticleListResponse>

}
