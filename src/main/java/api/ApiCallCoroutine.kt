/*
 * Top-level suspend helpers, each of which gets a shared API instance and makes one call. When no
 * instance is available, a helper returns null instead of calling.
 */
package api

import com.ldf.elle.view.network.model.bundle.AuthenticateBundle
import com.ldf.elle.view.network.model.response.AllBookmarksResponse
import com.ldf.elle.view.network.model.response.AstroResponse
import com.ldf.elle.view.network.model.response.AuthenticateResponse
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import retrofit2.Response

suspend fun fetchMe(): Response<User>? {
    val api = NetworkApiClient.getApi() ?: return null
    return api.me()
}

suspend fun fetchAllBookmarks(): Response<AllBookmarksResponse>? {
    val api = NetworkApiClient.getApi() ?: return null
    return api.getAllBookmark()
}

/**
 * Requests a client token, sending two fixed strings as the AuthenticateBundle.
 */
suspend fun authenticateAccount(): Response<AuthenticateResponse>? {
    val api = NetworkApiClient.getApi() ?: return null
    return api.authenticate(
        AuthenticateBundle("gu_android", "CLIENT_SECRET_PLACEHOLDER")
    )
}

/**
 * Returns null when RemoteConfig has no "astro" path. Otherwise the template's __SIGN__ marker
 * becomes "all", e.g. "astro/__SIGN__" turns into "astro/all", and the call goes through
 * ContentRepository's API, not NetworkApiClient.
 */
suspend fun fetchAstroDaily(): Response<AstroResponse>? {
    val template = RemoteConfig.getApiPath("astro") ?: return null
    val path = template.replace("__SIGN__", "all")
    val api = ContentRepository.api ?: return null
    return api.getAstroDaily(path)
}
