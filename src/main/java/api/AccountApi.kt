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
import wn.p0_2
import yn.a_2
import yn.b_2
import yn.f_2
import yn.k_2
import yn.n_2
import yn.o_2
import yn.s_2
import yn.t_2

interface AccountApi {

    // ── Authentification ──────────────────────

    @o_2("authenticate")
    @k_2("Content-Type: application/json")
    suspend fun authenticate(@a_2 body: AuthenticateBundle): p0_2<AuthenticateResponse>

    /**
     * Shares the body and response types with loginRefresh but hits a different route. Pick the
     * route that matches the token being refreshed.
     */
    @o_2("authenticate/refresh")
    @k_2("Content-Type: application/json")
    suspend fun authenticateRefresh(@a_2 body: RefreshTokenBundle): p0_2<AuthenticateResponse>

    /**
     * The account/register, account/login and account/refresh routes do not contain
     * "authenticate", so they are sent with the bearer header.
     */
    @o_2("account/register")
    @k_2("Content-Type: application/json")
    suspend fun register(@a_2 body: RegisterBundle): p0_2<LoginResponse>

    @o_2("account/login")
    @k_2("Content-Type: application/json")
    suspend fun login(@a_2 body: LoginBundle): p0_2<LoginResponse>

    @o_2("account/reset_password")
    @k_2("Content-Type: application/json")
    suspend fun resetPassword(@a_2 body: ResetPasswordBundle): p0_2<SuccessResponse>

    /**
     * The social value is inserted as one path segment.
     */
    @o_2("account/social/{SOCIAL}")
    @k_2("Content-Type: application/json")
    suspend fun loginSocial(
        @s_2("SOCIAL") social: String,
        @a_2 body: LoginSocialBundle,
    ): p0_2<LoginResponse>

    @o_2("account/refresh")
    @k_2("Content-Type: application/json")
    suspend fun loginRefresh(@a_2 body: RefreshTokenBundle): p0_2<AuthenticateResponse>

    // ── Profil utilisateur ────────────────────

    @f_2("me")
    @k_2("Content-Type: application/json")
    suspend fun me(): p0_2<User>

    @b_2("me")
    @k_2("Content-Type: application/json")
    suspend fun deleteMe(): p0_2<BaseResponse>

    @n_2("me")
    @k_2("Content-Type: application/json")
    suspend fun patchMe(@a_2 body: PatchMeBundle): p0_2<User>

    @o_2("me/change_password")
    @k_2("Content-Type: application/json")
    suspend fun changePassword(@a_2 body: ChangePasswordBundle): p0_2<SuccessResponse>

    // ── Abonnements / Compte ──────────────────

    @f_2("account/inapp/{TYPE}/{ID}")
    @k_2("Content-Type: application/json")
    suspend fun getInApp(
        @s_2("TYPE") type: String,
        @s_2("ID") id: String,
    ): p0_2<Void>

    @o_2("me/magellan/activate")
    @k_2("Content-Type: application/json")
    suspend fun activateMagellan(@a_2 body: ActivateMagellanBundle): p0_2<User>

    // ── Magellan ──────────────────────────────

    @o_2("magellan/check/credentials")
    @k_2("Content-Type: application/json")
    suspend fun magellanCheckCredentials(@a_2 body: CheckCredentialsBundle): p0_2<MagellanResponse>

    @o_2("magellan/check/sub")
    @k_2("Content-Type: application/json")
    suspend fun magellanCheckSub(@a_2 body: CheckSubBundle): p0_2<MagellanResponse>

    // ── Evdarix ──────────────────────────────

    @o_2("evdarix/catalog/android")
    @k_2("Content-Type: application/json")
    suspend fun getEvdarixCatalog(@a_2 body: EvdarixCatalogBundle): p0_2<List<EvdarixMagazine>>

    @o_2("evdarix/ticket/create/android")
    @k_2("Content-Type: application/json")
    suspend fun createEvdarixTicket(@a_2 body: EvdarixTicketBundle): p0_2<EvdarixTicketResponse>

    // ── Newsletters ───────────────────────────

    @f_2("newsletters")
    @k_2("Content-Type: application/json")
    suspend fun getNewsletters(): p0_2<List<Newsletter>>

    // ── Bookmarks ────────────────────────────

    @f_2("me/bookmarks")
    @k_2("Content-Type: application/json")
    suspend fun getAllBookmark(): p0_2<AllBookmarksResponse>

    /**
     * Offset comes before limit here, the reverse of ContentApi's list calls. Positional callers
     * must not swap them.
     */
    @f_2("me/bookmark/article")
    @k_2("Content-Type: application/json")
    suspend fun getBookmarksArticles(
        @t_2("offset") offset: Int,
        @t_2("limit") limit: Int,
    ): p0_2<BookmarksArticlesResponse>

    /**
     * addBookmark and addAllBookmark use the same route and body. A single bookmark is still sent
     * as a one-element list.
     */
    @o_2("me/bookmark")
    @k_2("Content-Type: application/json")
    suspend fun addBookmark(@a_2 body: List<BookmarkBundle>): p0_2<List<BookmarkResponse>>

    @o_2("me/bookmark")
    @k_2("Content-Type: application/json")
    suspend fun addAllBookmark(@a_2 body: List<BookmarkBundle>): p0_2<List<BookmarkResponse>>

    /**
     * The numeric id is placed in the path.
     */
    @b_2("me/bookmark/{id}")
    @k_2("Content-Type: application/json")
    suspend fun deleteBookmark(@s_2("id") id: Int): p0_2<BaseResponse>
}
