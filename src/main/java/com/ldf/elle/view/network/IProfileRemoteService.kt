/*
 * Declares the Retrofit calls for token authentication, account login and registration, the
 * current user under me, Magellan checks and the Evdarix catalog and tickets. Each is a suspend
 * function returning the raw Response, so callers read the HTTP status before using the body.
 * Request bodies are the imported bundle classes under request-style aliases, and every path is
 * relative to the base URL given to the Retrofit builder.
 */
package com.ldf.elle.view.network

import com.ldf.elle.view.network.model.EvdarixMagazine as EvdarixCatalogItem
import com.ldf.elle.view.network.model.Newsletter
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.bundle.AuthenticateBundle as AuthenticateRequest
import com.ldf.elle.view.network.model.bundle.ChangePasswordBundle as ChangePasswordRequest
import com.ldf.elle.view.network.model.bundle.LoginBundle as LoginRequest
import com.ldf.elle.view.network.model.bundle.ActivateMagellanBundle as MagellanActivateRequest
import com.ldf.elle.view.network.model.bundle.CheckCredentialsBundle as MagellanCredentialsRequest
import com.ldf.elle.view.network.model.bundle.CheckSubBundle as MagellanSubscriptionRequest
import com.ldf.elle.view.network.model.bundle.EvdarixCatalogBundle as EvdarixCatalogRequest
import com.ldf.elle.view.network.model.bundle.EvdarixTicketBundle as EvdarixTicketRequest
import com.ldf.elle.view.network.model.bundle.RefreshTokenBundle as RefreshTokenRequest
import com.ldf.elle.view.network.model.bundle.RegisterBundle as RegisterRequest
import com.ldf.elle.view.network.model.bundle.ResetPasswordBundle as ResetPasswordRequest
import com.ldf.elle.view.network.model.bundle.LoginSocialBundle as SocialLoginRequest
import com.ldf.elle.view.network.model.bundle.PatchMeBundle as UpdateUserRequest
import com.ldf.elle.view.network.model.response.LoginResponse as AccountResponse
import com.ldf.elle.view.network.model.response.BaseResponse as DeleteAccountResponse
import com.ldf.elle.view.network.model.response.MagellanResponse as MagellanCheckResponse
import com.ldf.elle.view.network.model.response.EvdarixTicketResponse
import com.ldf.elle.view.network.model.response.AuthenticateResponse as TokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface IProfileRemoteService {

    // Authentication
    @POST("authenticate")
    suspend fun authenticate(@Body body: AuthenticateRequest): Response<TokenResponse>

    /**
     * Sends a RefreshTokenRequest in place of credentials and, like authenticate, yields a
     * TokenResponse.
     */
    @POST("authenticate/refresh")
    suspend fun authenticateRefresh(@Body body: RefreshTokenRequest): Response<TokenResponse>

    // Account
    @POST("account/login")
    suspend fun login(@Body body: LoginRequest): Response<AccountResponse>

    /**
     * Takes the same body and returns the same type as authenticateRefresh, while login,
     * loginSocial and register return AccountResponse.
     */
    @POST("account/refresh")
    suspend fun loginRefresh(@Body body: RefreshTokenRequest): Response<TokenResponse>

    /**
     * social fills one path segment, and since encoded is not set, Retrofit escapes any special
     * characters in it.
     */
    @POST("account/social/{SOCIAL}")
    suspend fun loginSocial(@Path("SOCIAL") social: String, @Body body: SocialLoginRequest): Response<AccountResponse>

    @POST("account/register")
    suspend fun register(@Body body: RegisterRequest): Response<AccountResponse>

    /**
     * A Void body leaves only the status and headers to read; type and id each fill their own path
     * segment.
     */
    @GET("account/inapp/{TYPE}/{ID}")
    suspend fun getInApp(@Path("TYPE") type: String, @Path("ID") id: String): Response<Void>

    /**
     * The star projection states no body type, so callers should rely on the status code;
     * changePassword has the same form.
     */
    @POST("account/reset_password")
    suspend fun resetPassword(@Body body: ResetPasswordRequest): Response<*>


    @GET("newsletters")
    suspend fun getNewsletters(): Response<List<Newsletter>>

    // me

    @GET("me")
    suspend fun me(): Response<User>

    /**
     * Returns a User, the same type as me().
     */
    @PATCH("me")
    suspend fun patchMe(@Body body: UpdateUserRequest): Response<User>

    /**
     * DeleteAccountResponse is BaseResponse imported under another name.
     */
    @DELETE("me")
    suspend fun deleteMe(): Response<DeleteAccountResponse>

    @POST("me/change_password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): Response<*>

    /**
     * Although it concerns Magellan, this call posts under me/ and returns a User rather than
     * MagellanCheckResponse.
     */
    @POST("me/magellan/activate")
    suspend fun activateMagellan(@Body body: MagellanActivateRequest): Response<User>

    // magellan

    @POST("magellan/check/sub")
    suspend fun magellanCheckSub(@Body body: MagellanSubscriptionRequest): Response<MagellanCheckResponse>

    /**
     * Differs from magellanCheckSub only in path and request body; both return
     * MagellanCheckResponse.
     */
    @POST("magellan/check/credentials")
    suspend fun magellanCheckCredentials(@Body body: MagellanCredentialsRequest): Response<MagellanCheckResponse>

    // evdarix

    @POST("evdarix/catalog/android")
    suspend fun getEvdarixCatalog(@Body body: EvdarixCatalogRequest): Response<List<EvdarixCatalogItem>>

    /**
     * The platform segment is fixed to "android" in both evdarix paths.
     */
    @POST("evdarix/ticket/create/android")
    suspend fun createEvdarixTicket(@Body body: EvdarixTicketRequest): Response<EvdarixTicketResponse>


}
