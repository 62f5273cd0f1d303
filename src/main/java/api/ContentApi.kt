package api

import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.HomePageResponse
import com.ldf.elle.view.network.model.More
import com.ldf.elle.view.network.model.response.ArticleResponse
import com.ldf.elle.view.network.model.response.AstroResponse
import com.ldf.elle.view.network.model.response.CoverResponse
import wn.p0_2
import yn.f_2
import yn.k_2
import yn.s_2
import yn.t_2

/**
 * Each endpoint except getPremiumConversion takes its whole relative path from the caller.
 * Changing the route means changing what callers pass, not this interface.
 */
interface ContentApi {

    @f_2("{PATH}")
    @k_2("Content-Type: application/json")
    suspend fun getArticle(@s_2("PATH", encoded = true) path: String): p0_2<Article>

    @f_2("{PATH}")
    @k_2("Content-Type: application/json")
    suspend fun getHome(@s_2("PATH", encoded = true) path: String): p0_2<HomePageResponse>

    /**
     * getArticleList and search have the same signature and differ only by the path passed. Here
     * limit comes before offset.
     */
    @f_2("{PATH}")
    @k_2("Content-Type: application/json")
    suspend fun getArticleList(
        @s_2("PATH", encoded = true) path: String,
        @t_2("limit") limit: Int,
        @t_2("offset") offset: Int,
    ): p0_2<ArticleResponse>

    @f_2("{PATH}")
    @k_2("Content-Type: application/json")
    suspend fun search(
        @s_2("PATH", encoded = true) path: String,
        @t_2("limit") limit: Int,
        @t_2("offset") offset: Int,
    ): p0_2<ArticleResponse>

    @f_2("{PATH}")
    @k_2("Content-Type: application/json")
    suspend fun getCurrentMagazineCover(@s_2("PATH", encoded = true) path: String): p0_2<CoverResponse>

    @f_2("{PATH}")
    @k_2("Content-Type: application/json")
    suspend fun getAstroDaily(@s_2("PATH", encoded = true) path: String): p0_2<AstroResponse>

    /**
     * This is the only content endpoint with a fixed route.
     */
    @f_2("premium-conversion")
    @k_2("Content-Type: application/json")
    suspend fun getPremiumConversion(): p0_2<List<More>>
}
