package api

import com.ldf.elle.view.network.model.bundle.ChangePasswordBundle
import com.ldf.elle.view.network.model.bundle.CheckCredentialsBundle
import com.ldf.elle.view.network.model.bundle.LoginBundle
import coroutines.b0_2
import coroutines.d1_2
import coroutines.m0_2
import coroutines.w0_2
import wn.p0_2

/**
 * No request is sent when the client has no API instance; the caller then gets null. The same
 * holds for login and changePassword.
 */
suspend fun checkCredentials(email: String, password: String): p0_2? {
    val api = NetworkApiClient.instance.getApi() ?: return null
    return api.magellanCheckCredentials(CheckCredentialsBundle(email, password))
}

suspend fun login(email: String, password: String): p0_2? {
    val api = NetworkApiClient.instance.getApi() ?: return null
    return api.login(LoginBundle(email, password))
}

suspend fun changePassword(oldPassword: String, newPassword: String): p0_2? {
    val api = NetworkApiClient.instance.getApi() ?: return null
    return api.changePassword(ChangePasswordBundle(oldPassword, newPassword))
}

// On failure the throwable is wrapped together with the version reported by the coordinator.
suspend fun b0_2.runJob(): Pair<d1_2, Boolean> {
    // The Boolean is true on both paths, so it does not distinguish success from failure.
    return (try {
        f(true)
    } catch (t: Throwable) {
        // g() is reached only when f(true) throws.
        val errorHandler: m0_2 = g()
        w0_2<Any>(t, errorHandler.b().toInt())
    }) to true
}
