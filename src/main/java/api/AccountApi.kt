/*
 * Declares the account service's HTTP endpoints for Retrofit: client and user authentication,
 * profile, subscription checks, Evdarix catalog and tickets, newsletters and bookmarks. Each
 * method is a suspend call that returns the raw Retrofit Response. A caller checks isSuccessful
 * and reads body() itself, and a non-2xx status comes back as a value rather than an exception.
 * Paths are relative to the base URL of whichever Retrofit instance builds the interface. Every
 * method sends a fixed JSON Content-Type header, even GET and DELETE calls with no body.
 */
package api

import com.ldf.elle.view.network.model.EvdarixMagazine
import com.ldf.elle.view.network.model.Newsletter
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.bundle.ActivateMagellanBundle
import com.ldf.elle.view.network.model.bundle.AuthenticateBundle
import com.ldf.elle.view.network.model.bundle.BookmarkBundle
import com.ldf.elle.view.network.model.bundle.ChangePasswordBundle
import com.ldf.elle.view.network.model.bundle.CheckCredentialsBundle
import com.ldf.elle.view.network.model.bundle.CheckSubBundle
import com.ldf.elle.view.network.model.bundle.LoginBundle
import com.ldf.elle.view.network.model.bundle.LoginSocialBundle
import com.ldf.elle.view.network.model.bundle.EvdarixCatalogBundle
import com.ldf.elle.view.network.model.bundle.EvdarixTicketBundle
import com.ldf.elle.view.network.model.bundle.PatchMeBundle
import com.ldf.elle.view.network.model.bundle.RefreshTokenBundle
import com.ldf.elle.view.network.model.bundle.RegisterBundle
import com.ldf.elle.view.network.model.bundle.ResetPasswordBundle
import com.ldf.elle.view.network.model.response.AllBookmarksResponse
import com.ldf.elle.view.network.model.response.AuthenticateResponse
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.BookmarkResponse
import com.ldf.elle.view.network.model.response.BookmarksArticlesResponse
import com.ldf.elle.view.network.model.response.LoginResponse
import com.ldf.elle.view.network.model.response.MagellanResponse
import com.ldf.elle.view.network.model.response.EvdarixTicketResponse
import com.ldf.elle.view.network.model.response.SuccessResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * When requests go through NetworkInterceptor mode 0, only URLs containing "authenticate" are sent
 * without the bearer token. So authenticate and authenticate/refresh go bare, while account/login,
 * account/register and account/refresh carry whatever token is stored.
 */
interface AccountApi {

    // ── Authentification ──────────────────────

    @POST("authenticate")
    @Headers("Content-Type: application/json")
    suspend fun authenticate(@Body body: AuthenticateBundle): Response<AuthenticateResponse>

    /**
     * Exchanges a RefreshTokenBundle for a new AuthenticateResponse on the authenticate path;
     * loginRefresh below takes the same bundle and result type but posts to account/refresh.
     */
    @POST("authenticate/refresh")
    @Headers("Content-Type: application/json")
    suspend fun authenticateRefresh(@Body body: RefreshTokenBundle): Response<AuthenticateResponse>

    @POST("account/register")
    @Headers("Content-Type: application/json")
    suspend fun register(@Body body: RegisterBundle): Response<LoginResponse>

    @POST("account/login")
    @Headers("Content-Type: application/json")
    suspend fun login(@Body body: LoginBundle): Response<LoginResponse>

    @POST("account/reset_password")
    @Headers("Content-Type: application/json")
    suspend fun resetPassword(@Body body: ResetPasswordBundle): Response<SuccessResponse>

    /**
     * The social value fills one path segment, e.g. "abc" gives account/social/abc; Retrofit
     * percent-encodes it because encoded is not set.
     */
    @POST("account/social/{SOCIAL}")
    @Headers("Content-Type: application/json")
    suspend fun loginSocial(
        @Path("SOCIAL") social: String,
        @Body body: LoginSocialBundle,
    ): Response<LoginResponse>

    @POST("account/refresh")
    @Headers("Content-Type: application/json")
    suspend fun loginRefresh(@Body body: RefreshTokenBundle): Response<AuthenticateResponse>

    // ── Profil utilisateur ────────────────────

    @GET("me")
    @Headers("Content-Type: application/json")
    suspend fun me(): Response<User>

    /**
     * A bodiless DELETE on the same me path that the GET and PATCH use; the reply is parsed as a
     * BaseResponse, not a User.
     */
    @DELETE("me")
    @Headers("Content-Type: application/json")
    suspend fun deleteMe(): Response<BaseResponse>

    /**
     * Sends only what PatchMeBundle holds and returns the User as the server reports it after the
     * change.
     */
    @PATCH("me")
    @Headers("Content-Type: application/json")
    suspend fun patchMe(@Body body: PatchMeBundle): Response<User>

    @POST("me/change_password")
    @Headers("Content-Type: application/json")
    suspend fun changePassword(@Body body: ChangePasswordBundle): Response<SuccessResponse>

    // ── Abonnements / Compte ──────────────────

    @GET("account/inapp/{TYPE}/{ID}")
    @Headers("Content-Type: application/json")
    suspend fun getInApp(
        @Path("TYPE") type: String,
        @Path("ID") id: String,
    ): Response<Void>

    /**
     * Replies with a User rather than a MagellanResponse, unlike the two magellan/check calls
     * below.
     */
    @POST("me/magellan/activate")
    @Headers("Content-Type: application/json")
    suspend fun activateMagellan(@Body body: ActivateMagellanBundle): Response<User>

    // ── Magellan ──────────────────────────────

    @POST("magellan/check/credentials")
    @Headers("Content-Type: application/json")
    suspend fun magellanCheckCredentials(@Body body: CheckCredentialsBundle): Response<MagellanResponse>

    /**
     * Same reply type as the credentials check; the two differ only in path and request bundle.
     */
    @POST("magellan/check/sub")
    @Headers("Content-Type: application/json")
    suspend fun magellanCheckSub(@Body body: CheckSubBundle): Response<MagellanResponse>

    // ── Evdarix ──────────────────────────────

    @POST("evdarix/catalog/android")
    @Headers("Content-Type: application/json")
    suspend fun getEvdarixCatalog(@Body body: EvdarixCatalogBundle): Response<List<EvdarixMagazine>>

    /**
     * Posts to an Android-specific path like the catalog call, but the reply is a single
     * EvdarixTicketResponse rather than a list.
     */
    @POST("evdarix/ticket/create/android")
    @Headers("Content-Type: application/json")
    suspend fun createEvdarixTicket(@Body body: EvdarixTicketBundle): Response<EvdarixTicketResponse>

    // ── Newsletters ───────────────────────────

    @GET("newsletters")
    @Headers("Content-Type: application/json")
    suspend fun getNewsletters(): Response<List<Newsletter>>

    // ── Bookmarks ────────────────────────────

    @GET("me/bookmarks")
    @Headers("Content-Type: application/json")
    suspend fun getAllBookmark(): Response<AllBookmarksResponse>

    /**
     * Paged read: Retrofit adds offset then limit as query parameters, e.g. offset 20 and limit 10
     * give me/bookmark/article?offset=20&limit=10.
     */
    @GET("me/bookmark/article")
    @Headers("Content-Type: application/json")
    suspend fun getBookmarksArticles(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Response<BookmarksArticlesResponse>

    /**
     * Takes a list, so one call can save several bookmarks; the reply list comes from the server,
     * not from the input.
     */
    @POST("me/bookmark")
    @Headers("Content-Type: application/json")
    suspend fun addBookmark(@Body body: List<BookmarkBundle>): Response<List<BookmarkResponse>>

    /**
     * Same path, body and reply type as addBookmark, so the two send identical requests.
     */
    @POST("me/bookmark")
    @Headers("Content-Type: application/json")
    suspend fun addAllBookmark(@Body body: List<BookmarkBundle>): Response<List<BookmarkResponse>>

    /**
     * The Int id fills the path, e.g. 42 gives me/bookmark/42; the reply is a BaseResponse.
     */
    @DELETE("me/bookmark/{id}")
    @Headers("Content-Type: application/json")
    suspend fun deleteBookmark(@Path("id") id: Int): Response<BaseResponse>
}
