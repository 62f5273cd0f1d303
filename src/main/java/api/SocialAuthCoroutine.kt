package api

import com.ldf.elle.view.network.model.bundle.CheckSubBundle
import com.ldf.elle.view.network.model.bundle.LoginSocialBundle
import wn.p0_2

/**
 * Both calls return null without sending anything when no API instance exists.
 */
suspend fun socialCheckSub(name: String, clientId: String, authToken: String): p0_2? {
    val api = NetworkApiClient.instance.getApi() ?: return null
    return api.magellanCheckSub(CheckSubBundle(name, clientId, authToken))
}

/**
 * platform.value is passed apart from the bundle.
 */
suspend fun socialLogin(platform: FetchError, clientId: String, authToken: String): p0_2? {
    val api = NetworkApiClient.instance.getApi() ?: return null
    return api.loginSocial(platform.value, LoginSocialBundle(clientId, authToken))
}
