/*
 * Suspending auth calls that wrap the caller's strings in a request bundle and send it through
 * NetworkApiClient.getApi(). When getApi() yields null they return null without sending anything;
 * otherwise they return the Retrofit Response as is, so callers must handle both null and the
 * response status.
 */
package api

import com.ldf.elle.view.network.model.bundle.ChangePasswordBundle
import com.ldf.elle.view.network.model.bundle.CheckCredentialsBundle
import com.ldf.elle.view.network.model.bundle.LoginBundle
import retrofit2.Response

suspend fun checkCredentials(email: String, password: String): Response<*>? {
    val api = NetworkApiClient.getApi() ?: return null
    return api.magellanCheckCredentials(CheckCredentialsBundle(email, password))
}

suspend fun login(email: String, password: String): Response<*>? {
    val api = NetworkApiClient.getApi() ?: return null
    return api.login(LoginBundle(email, password))
}

suspend fun changePassword(oldPassword: String, newPassword: String): Response<*>? {
    val api = NetworkApiClient.getApi() ?: return null
    return api.changePassword(ChangePasswordBundle(oldPassword, newPassword))
}
