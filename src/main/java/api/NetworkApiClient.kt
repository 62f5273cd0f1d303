/*
 * Wraps an account web service in suspend calls that return a BaseResponse, a Boolean or a raw
 * result. Most methods run the request through safeCall and hand the outcome to handleResponse. On
 * an ErrorResponse with code 498, handleResponse takes the shared mutex and renews the session
 * through refreshToken and authenticate, unless another caller already changed the JWT. It then
 * invokes the method's retry lambda with null, so the method calls itself again. The bookmark,
 * newsletter and catalog methods check connectivity, call the API directly and map status codes
 * themselves before the same 498 handling. Tokens live in UserSession, shared by every caller, and
 * the API proxy is built once in the companion object.
 */
package api

import com.ldf.elle.view.network.model.bundle.AuthenticateBundle
import com.ldf.elle.view.network.model.bundle.BookmarkBundle
import com.ldf.elle.view.network.model.bundle.EvdarixCatalogBundle
import com.ldf.elle.view.network.model.bundle.PatchMeBundle
import com.ldf.elle.view.network.model.bundle.RegisterBundle
import com.ldf.elle.view.network.model.bundle.ResetPasswordBundle
import com.ldf.elle.view.network.model.response.AuthenticateResponse
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.BookmarkResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.model.response.MagellanResponse
import com.ldf.elle.view.network.model.response.EvdarixResponse
import com.ldf.elle.view.network.model.response.NewsletterResponse
import kotlinx.coroutines.sync.Mutex
import app.network.NetworkManager
import ads.UserSession
import app.util.cancelIfActive
import app.util.createRetrofit
import com.ldf.elle.view.network.model.bundle.ActivateMagellanBundle
import com.ldf.elle.view.network.model.bundle.CheckCredentialsBundle
import com.ldf.elle.view.network.model.bundle.CheckSubBundle
import com.ldf.elle.view.network.model.bundle.EvdarixTicketBundle
import com.ldf.elle.view.network.model.bundle.LoginSocialBundle
import com.ldf.elle.view.network.model.bundle.RefreshTokenBundle
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import retrofit2.Retrofit

class NetworkApiClient(apiProfileUrl: String) : SafeApiCall(apiProfileUrl) {

    /**********************************
     **********************************
     ****** ACCOUNT RELATED API *******
     **********************************
     **********************************/

    suspend fun authenticate(): Boolean {
        // Only an AuthenticateResponse counts as success. Any other result returns false and
        // leaves the stored token untouched.
        return when (val authenticateResponse = safeCall(throwException = false) { getApi()?.authenticate(AuthenticateBundle("gu_android", "CLIENT_SECRET_PLACEHOLDER")) }) { // Call authenticate endpoint from API
            is AuthenticateResponse -> { // Authentication succeeded
                // Save the new token
                UserSession.setToken(authenticateResponse.token)
                // The shared mutex goes through cancelIfActive on success and on failure alike.
                // This is the same step handleResponse and checkInApp take after locking it before
                // a renewal.
                mutex.cancelIfActive()
                true
            }

            else -> { // Authentication failed, return false
                mutex.cancelIfActive()
                false
            }
        }
    }

    suspend fun refreshToken(): Boolean {
        // Authentication runs first on every refresh. Its result is what comes back when there is
        // no refresh token or no logged-in user.
        val authenticateSucceeded = authenticate()// First, try to authenticate

        // Check if there's a refresh token to use
        val oldRefreshToken = UserSession.refreshToken ?: return authenticateSucceeded // If not, return whether the authentication succeeded

        if (!UserSession.isLoggedIn()) {
            return authenticateSucceeded        // Even if already logged out, return whether auth succeeded
        }

        // Attempt to refresh the token using the refresh token
        val response = safeCall(throwException = false) {
            // Exchanges the stored refresh token for a new access and refresh token pair.
            getApi()?.loginRefresh(RefreshTokenBundle(oldRefreshToken))
        }

        // Check for success in the refresh call
        return when (response) {
            is AuthenticateResponse -> {
                UserSession.setRefreshToken(response.refreshToken)  // Save new refresh token
                UserSession.setToken(response.token)                // Save new access token
                true
            }

            else -> {
                // A failed refresh ends the session through UserSession.logout and returns false,
                // even when the earlier authenticate succeeded.
                UserSession.logout()
                return false
            }
        }
    }


    suspend fun register(
        bundle: RegisterBundle
    ): BaseResponse? {
        val response = safeCall (
            throwException = false
        ) {
            getApi()?.register(bundle)
        }
        // The lambda returns any non-null response unchanged, so only a renewal, which passes
        // null, makes it call register again with the same bundle. Example: a 498 ErrorResponse
        // and a successful refresh lead to a second register call, whose result is returned.
        return handleResponse(response) { it ?: register(bundle) }
    }


    suspend fun patchMe(
        bundle: PatchMeBundle
    ): BaseResponse? {
        val response = safeCall (
            throwException = false
        ) {
            getApi()?.patchMe(bundle)
        }
        return handleResponse(response) { it ?: patchMe(bundle) }
    }

    suspend fun checkInApp(uniqueId: String, accessToken: String): Boolean {
        return try {
            // This check skips safeCall and reads raw HTTP status codes, so it tests connectivity
            // itself first.
            if(!NetworkManager.hasInternetAccess())
                return false

            val response = getApi()?.getInApp(accessToken, uniqueId)
            when (response?.code()) {
                200 -> true
                // An expired token here is handled inline rather than through handleResponse, with
                // the same compare-then-refresh rule.
                498 -> {
                    val oldToken = UserSession.jwtToken
                    mutex.lock()
                    // Example: the token "A" is captured, and another coroutine refreshes it to
                    // "B" while this one waits for the lock. The two differ, so authenticate is
                    // skipped and the request is sent once more.
                    if (oldToken != UserSession.jwtToken) {
                        // Another caller already renewed the token, just retry
                        mutex.cancelIfActive()
                        getApi()?.getInApp(accessToken, uniqueId)?.code() == 200
                    } else {
                        val authenticated = authenticate()
                        mutex.cancelIfActive()
                        // The request is retried only once; a second 498 or any other code gives
                        // false.
                        authenticated && getApi()?.getInApp(accessToken, uniqueId)?.code() == 200
                    }
                }
                else -> false
            }
        }catch (e: Throwable){
            // Catching Throwable turns every failure, including network errors, into false.
            e.printStackTrace()
            return false
        }
    }


    /**
     * Has no connectivity check and no 498 handling. It returns the raw call result, or null on an
     * exception or when the API proxy is missing.
     */
    suspend fun deleteAccount() =
        try {
            getApi()?.deleteMe()
        } catch (e: Exception){
            e.printStackTrace()
            null
        }

    /**********************************
     **********************************
     ******** BOOKMARK RELATED ********
     **********************************
     **********************************/

    suspend fun submitBookmark(bundle: BookmarkBundle): BaseResponse {
        return try {
            if(!NetworkManager.hasInternetAccess())
                return ErrorResponse.NO_NETWORK_ERROR

            // The endpoint takes a list, so the single bundle is wrapped, and only the first
            // element of the response body is used.
            val response = getApi()?.addBookmark(listOf(bundle))

            // Check if response was successful
            val result: BaseResponse? = if (response != null && response.code() == 200) {
                // Parse bookmark response object
                val bookmarkResponse: BookmarkResponse? = response.body()?.firstOrNull()
                bookmarkResponse
            } else {
                // Uses -1 as the code when no response exists at all, for example when getApi
                // returns null.
                ErrorResponse().apply { code = response?.code() ?: -1 }
            }

            // Reached when a 200 arrives with an empty or missing body.
            if (result == null)
                return ErrorResponse.UNKNOWN_API_ERROR

            // A 498 built above leads to a refresh and a fresh submitBookmark call. The elvis
            // turns a null from handleResponse into UNKNOWN_API_ERROR, so the return type stays
            // non-null.
            handleResponse(result) { it ?: submitBookmark(bundle) } ?: ErrorResponse.UNKNOWN_API_ERROR

        }catch (e: Exception){
            e.printStackTrace()
            return ErrorResponse.UNKNOWN_API_ERROR
        }
    }

    /**********************************
     **********************************
     ********** ARTICLE API ***********
     **********************************
     **********************************/

    suspend fun requestAllowingCodes(editionId: Int): BaseResponse? {
        // Unlike most methods here, this passes throwException = true and lists 204 and 404 as
        // allowed error codes, leaving their treatment to safeCall.
        val response = safeCall(throwException = true, allowErrorCodes = listOf(204,404)) {
            getApi()?.deleteBookmark(editionId)
        }
        // The lambda never retries by itself. After a renewal, loadAllowingCodes receives null
        // together with editionId.
        return handleResponse(response) { loadAllowingCodes(it, editionId) }
    }

    suspend fun fetchCatalogItem(editionId: Int): BaseResponse? {
        val response = safeCall(throwException = false) {
            // Sends a fixed second argument of 30 with the edition id.
            getApi()?.getBookmarksArticles(editionId, 30)
        }
        return handleResponse(response) { loadCatalogItem(it, editionId) }
    }

    suspend fun requestByName(name: String): BaseResponse? {
        val response = safeCall(throwException = false) {
            getApi()?.createEvdarixTicket(EvdarixTicketBundle(name))
        }
        return handleResponse(response) { it ?: requestByName(name) }
    }

    suspend fun sendMagellan(magellanResponse: MagellanResponse): BaseResponse? {
        val response = safeCall(throwException = false) {
            // The user id is sent as a string, along with the mode taken from the same response.
            getApi()?.activateMagellan(ActivateMagellanBundle(magellanResponse.magellanUser.id.toString(), magellanResponse.mode))
        }
        return handleResponse(response) { it ?: sendMagellan(magellanResponse) }
    }

    suspend fun requestIgnoringErrors(): BaseResponse? {
        val response = safeCall(throwException = true, allowErrorCodes = listOf(204,404)) {
            getApi()?.getAllBookmark()
        }
        return handleResponse(response) { it ?: requestIgnoringErrors() }
    }

    suspend fun requestPair(
        accessToken: String,
        uniqueId: String
    ): BaseResponse? {
        val response = safeCall (
            throwException = false
        ) {
            // Hits the same endpoint as checkInApp but goes through safeCall and handleResponse,
            // returning the response instead of a Boolean.
            getApi()?.getInApp(accessToken, uniqueId)
        }
        return handleResponse(response) { it ?: requestPair(accessToken, uniqueId) }
    }


    suspend fun requestPairAlt(
        accessToken: String,
        uniqueId: String
    ): BaseResponse? {
        val response = safeCall (
            throwException = false
        ) {
            getApi()?.magellanCheckCredentials(CheckCredentialsBundle(accessToken, uniqueId))
        }
        return handleResponse(response) { it ?: requestPairAlt(accessToken, uniqueId) }
    }

    suspend fun requestTriple(
        accessToken: String,
        uniqueId: String,
        third: String
    ): BaseResponse? {
        val response = safeCall (
            throwException = false
        ) {
            getApi()?.magellanCheckSub(CheckSubBundle(accessToken, uniqueId, third))
        }
        return handleResponse(response) { it ?: requestTriple(accessToken, uniqueId, third) }
    }

    /**********************************
     **********************************
     ******** NEWSLETTER API **********
     **********************************
     **********************************/

    /**
     * Signs in with a social account's token; the provider names the route and tokenType says
     * which kind of token is sent.
     */
    suspend fun loginSocial(provider: LoginProvider, tokenType: String, token: String): BaseResponse? {
        val response = safeCall(throwException = false) {
            // provider.value selects the route, while the bundle carries the token and its type.
            getApi()?.loginSocial(provider.value, LoginSocialBundle(tokenType, token))
        }
        return handleResponse(response) { it ?: loginSocial(provider, tokenType, token) }
    }

    suspend fun resetPassword(email: String): BaseResponse? {
        val response = safeCall(throwException = false) {
            getApi()?.resetPassword(ResetPasswordBundle(email))
        }
        return handleResponse(response) { it ?: resetPassword(email) }
    }

    suspend fun fetchSubscriptions(): BaseResponse? {
        val response = safeCall(throwException = false) {
            getApi()?.me()
        }
        return handleResponse(response) { it ?: fetchSubscriptions() }
    }

    suspend fun fetchNewsletters(): BaseResponse { return try {
        // Check if device is connected to the internet
        if(!NetworkManager.hasInternetAccess())
            return ErrorResponse.NO_NETWORK_ERROR


        // Like submitBookmark, this calls the API directly, so status codes are mapped by hand
        // below.
        val response = getApi()?.getNewsletters()

        // Check if response was successful
        val newsletterResponse: BaseResponse? = if (response != null && response.code() == 200) {
            // Parse newsletters response object
            response.body()?.let { NewsletterResponse(it) }
        } else {
            // A missing response maps to code -1, and any non-200 code is kept as-is, so a 498 can
            // reach handleResponse.
            ErrorResponse().apply { code = response?.code() ?: -1 }
        }

        // A 200 with no body yields null here and is reported as UNKNOWN_API_ERROR.
        if (newsletterResponse == null)
            return ErrorResponse.UNKNOWN_API_ERROR

        // After a renewal, fetchNewsletters runs again from its connectivity check onward.
        handleResponse(newsletterResponse) { it ?: fetchNewsletters() } ?: ErrorResponse.UNKNOWN_API_ERROR
    }catch(e: Exception){
        e.printStackTrace()
        ErrorResponse.UNKNOWN_API_ERROR
    } }

    /**********************************
     **********************************
     ********** EVDARIX API **********
     **********************************
     **********************************/

    suspend fun fetchEvdarixCatalog(objectIds: List<String>, deviceId: Int): BaseResponse { return try {
        // Check if device is connected to the internet
        if(!NetworkManager.hasInternetAccess())
            return ErrorResponse.NO_NETWORK_ERROR

        // The object ids and the device id travel together in one request body.
        val bundle = EvdarixCatalogBundle(objectIds, deviceId)

        val response = getApi()?.getEvdarixCatalog(bundle)
        // Check if response was successful
        val evdarixResponse: BaseResponse? = if (response != null && response.code() == 200) {
            // Parse catalog response object
            response.body()?.let { EvdarixResponse(it) }
        } else {
            ErrorResponse().apply { code = response?.code() ?: -1 }
        }

        if (evdarixResponse == null)
            return ErrorResponse.UNKNOWN_API_ERROR

        // After a renewal, the same ids and device id are requested again; a null result becomes
        // UNKNOWN_API_ERROR.
        handleResponse(evdarixResponse) { it ?: fetchEvdarixCatalog(objectIds, deviceId) } ?: ErrorResponse.UNKNOWN_API_ERROR
    }catch(e: Exception){
        e.printStackTrace()
        ErrorResponse.UNKNOWN_API_ERROR
    } }

    companion object {
        // Shared instance of the client
        val instance = NetworkApiClient("api_profile_url")

        // Guards token refresh so only one caller refreshes at a time
        private val mutex = Mutex()

        /**
         * The proxy is built on first use and cached. runCatching turns a failure, such as the
         * non-null assertion on createRetrofit's result, into null. Because lazy keeps that null,
         * every later getApi call returns null too.
         */
        private val apiLazy: Lazy<AccountApi?> = lazy {
            runCatching { RF_CLIENT.create(AccountApi::class.java) }.getOrNull()
        }

        // The account API adds the bearer token to every request but authentication.
        private val RF_CLIENT: Retrofit
            get() = createRetrofit(RemoteConfig.get()?.webServices?.get(instance.path), false, NetworkInterceptor(0))!!

        /**
         * Without this name, the property's JVM getter would be getApi() and clash with the
         * function below.
         */
        @get:JvmName("apiValue")
        val api: AccountApi? get() = getApi()

        fun getApi(): AccountApi? = apiLazy.value
    }

    /**
     * The lambda decides what a result means. The methods here return a non-null argument
     * unchanged and treat null as a request to call themselves again.
     */
    suspend fun handleResponse(response: BaseResponse?, retry: suspend (BaseResponse?) -> BaseResponse?): BaseResponse? {
        // Anything but an expired token goes straight to the callback
        if (response !is ErrorResponse || response.code != 498) {
            return retry(response)
        }
        val oldToken = UserSession.jwtToken
        mutex.lock()
        // Only refresh if no other caller renewed the token while waiting for the lock
        if (oldToken == UserSession.jwtToken && !refreshToken()) {
            // When the refresh fails, the lambda receives the original 498 response, so callers
            // get that error back instead of a retry.
            return retry(response)
        }
        // The mutex passes through cancelIfActive before the retry, both after a successful
        // refresh and when another caller's renewal was found.
        mutex.cancelIfActive()
        // Retry the original call with the new token
        return retry(null)
    }
}
