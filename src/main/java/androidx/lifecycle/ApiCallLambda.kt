/*
 * Runs one of two coroutine bodies chosen by stage, and each body reads values captured at
 * construction. Stage 4 signs the user in with a social token, attaches and stores the returned
 * user, then routes by response code. Any other stage loads a magazine cover by path. Follow-up UI
 * work is handed to tasks run through ScopeUtils.runScoped; only stage 4's form launches are
 * started directly.
 */
package androidx.lifecycle

import api.ApiRequestLambda
import api.ContentRepository
import api.LoginProvider
import api.NetworkApiClient
import app.util.ScopeUtils

import app.login.ui.AuthAction
import com.ldf.elle.view.databinding.ItemMenuMagazineBinding
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.CoverResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.model.response.LoginResponse
import handlers.UiTask
import login.LoginTask
import app.login.ui.SocialLoginFragment
import app.menu.MagazineMenuItem as MagazineMenu
import ads.UserSession
import tasks.ScopedTask

class ApiCallLambda(
    private val receiver: Any?,
    private val captured1: Any?,
    private val captured2: Any?,
    private val stage: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /** The launch form: the values, the completion of a suspend lambda, then the stage. */
    constructor(receiver: Any?, captured1: Any?, captured2: Any?, @Suppress("UNUSED_PARAMETER") completion: Any?, stage: Int) :
        this(receiver, captured1, captured2, stage)

    constructor(captured: Any?, stage: Int) : this(null, null, captured, stage)


    // Both stages work on the value given at construction. Only the app's stages 4 and 8 are kept;
    // the library stages R8 merged in here (lifecycle whenStateAtLeast, DataStore, file watching,
    // ad measurement, channel flows) were dropped.
    override suspend fun invoke(o: kotlinx.coroutines.CoroutineScope): Unit =
        when (stage) {
            // Every stage other than 4 runs stage8, and receiver is the operand of both.
            4 -> stage4(receiver)
            else -> stage8(receiver)
        }

    private suspend fun stage4(o: Any?): Unit {
        // Here receiver is the provider, captured1 the token and captured2 the fragment; values of
        // other types fail these casts.
        val provider = o as LoginProvider
        val fragment = captured2 as SocialLoginFragment
        // Ordinal 0 uses an access token and ordinals 1 and 2 use an ID token. Any other ordinal
        // throws.
        val tokenType = when (provider.ordinal) {
            0 -> "access_token"
            1, 2 -> "id_token"
            else -> throw NoWhenBranchMatchedException()
        }
        val response = NetworkApiClient.instance.loginSocial(provider, tokenType, captured1 as String)
        // Only a LoginResponse or an ErrorResponse leads anywhere; any other result ends the stage
        // without effect.
        if (response is LoginResponse) {
            fragment.attachUser(response) // a pending print-subscriber activation joins the account
            UserSession.onLoginSuccess(response)
            // Code 200 opens the welcome form and 201 opens the profile sign-up form. Any other
            // code hands off to the login task on the main runner.
            when (response.code) {
                200 -> AuthAction.WELCOME_SIGN_IN.start(fragment.requireContext())
                201 -> AuthAction.SIGN_UP_PROFILE.start(fragment.requireContext())
                else -> ScopeUtils.runScoped(LoginTask(fragment, null, 1))
            }
        } else if (response is ErrorResponse) {
            ScopeUtils.runScoped(ScopedTask(fragment, response, null, 16))
        }
        return Unit
    }

    private suspend fun stage8(o: Any?): Unit {
        // The path in receiver is fetched through ApiRequestLambda case 1 inside safeCall. A cover
        // result is shown on the captured menu binding and item by UiTask kind 2; any other
        // result, including null, is ignored.
        val response = ContentRepository.safeCall(request = ApiRequestLambda(o as String, 1)) as BaseResponse?
        if (response is CoverResponse) {
            ScopeUtils.runScoped(
                UiTask(captured1 as ItemMenuMagazineBinding?, response, captured2 as MagazineMenu?, null, 2)
            )
        }
        return Unit
    }
}
