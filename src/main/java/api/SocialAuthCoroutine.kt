/*
 * Suspending social sign-in calls that return null when NetworkApiClient.getApi() yields nothing.
 * Otherwise they return the raw Retrofit Response.
 */
package api

import com.ldf.elle.view.network.model.bundle.CheckSubBundle
import com.ldf.elle.view.network.model.bundle.LoginSocialBundle
import retrofit2.Response

suspend fun socialCheckSub(name: String, clientId: String, authToken: String): Response<*>? {
    val api = NetworkApiClient.getApi() ?: return null
    return api.magellanCheckSub(CheckSubBundle(name, clientId, authToken))
}

suspend fun socialLogin(platform: LoginProvider, clientId: String, authToken: String): Response<*>? {
    val api = NetworkApiClient.getApi() ?: return null
    // platform.value goes as its own argument, and the bundle holds only clientId and authToken.
    return api.loginSocial(platform.value, LoginSocialBundle(clientId, authToken))
}
