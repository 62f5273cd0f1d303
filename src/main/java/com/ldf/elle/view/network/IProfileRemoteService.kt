package com.ldf.elle.view.network

import app.magazine.client.core.api.model.EvdarixCatalogItem
import app.magazine.client.core.api.model.Newsletter
import app.magazine.client.core.api.model.User
import app.magazine.client.core.api.model.request.AuthenticateRequest
import app.magazine.client.core.api.model.request.ChangePasswordRequest
import app.magazine.client.core.api.model.request.LoginRequest
import app.magazine.client.core.api.model.request.MagellanActivateRequest
import app.magazine.client.core.api.model.request.MagellanCredentialsRequest
import app.magazine.client.core.api.model.request.MagellanSubscriptionRequest
import app.magazine.client.core.api.model.request.EvdarixCatalogRequest
import app.magazine.client.core.api.model.request.EvdarixTicketRequest
import app.magazine.client.core.api.model.request.RefreshTokenRequest
import app.magazine.client.core.api.model.request.RegisterRequest
import app.magazine.client.core.api.model.request.ResetPasswordRequest
import app.magazine.client.core.api.model.request.SocialLoginRequest
import app.magazine.client.core.api.model.request.UpdateUserRequest
import app.magazine.client.core.api.model.response.AccountResponse
import app.magazine.client.core.api.model.response.DeleteAccountResponse
import app.magazine.client.core.api.model.response.MagellanCheckResponse
import app.magazine.client.core.api.model.response.EvdarixTicketResponse
import app.magazine.client.core.api.model.response.TokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every call returns a Retrofit Response, so HTTP error codes reach the caller as values rather
 * than exceptions; callers must check isSuccessful before using the body.
 */
interface IProfileRemoteService {

    // Authentication
    @POST("authenticate")
    suspend fun authenticate(@Body body: AuthenticateRequest): Response<TokenResponse>

    /**
     * Takes the same request and returns the same response type as loginRefresh, but posts to a
     * different path.
     */
    @POST("authenticate/refresh")
    suspend fun authenticateRefresh(@Body body: RefreshTokenRequest): Response<TokenResponse>

    // Account
    @POST("account/login")
    suspend fun login(@Body body: LoginRequest): Response<AccountResponse>

    @POST("account/refresh")
    suspend fun loginRefresh(@Body body: RefreshTokenRequest): Response<TokenResponse>

    /**
     * Unlike the paths in IElleRemoteService, the social value is URL-encoded and fills exactly
     * one path segment.
     */
    @POST("account/social/{SOCIAL}")
    suspend fun loginSocial(@Path("SOCIAL") social: String, @Body body: SocialLoginRequest): Response<AccountResponse>

    @POST("account/register")
    suspend fun register(@Body body: RegisterRequest): Response<AccountResponse>

    /**
     * Declared as Void, so only the status code carries a result and there is no body to read.
     */
    @GET("account/inapp/{TYPE}/{ID}")
    suspend fun getInApp(@Path("TYPE") type: String, @Path("ID") id: String): Response<Void>

    @POST("account/reset_password")
    suspend fun resetPassword(@Body body: ResetPasswordRequest): Response<*>


    @GET("newsletters")
    suspend fun getNewsletters(): Response<List<Newsletter>>

    // me

    @GET("me")
    suspend fun me(): Response<User>

    @PATCH("me")
    suspend fun patchMe(@Body body: UpdateUserRequest): Response<User>

    /**
     * Answers with a DeleteAccountResponse body rather than an updated User.
     */
    @DELETE("me")
    suspend fun deleteMe(): Response<DeleteAccountResponse>

    @POST("me/change_password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): Response<*>

    /**
     * Activation answers with the updated User, so callers can replace their cached profile from
     * it.
     */
    @POST("me/magellan/activate")
    suspend fun activateMagellan(@Body body: MagellanActivateRequest): Response<User>

    // magellan

    @POST("magellan/check/sub")
    suspend fun magellanCheckSub(@Body body: MagellanSubscriptionRequest): Response<MagellanCheckResponse>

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
