/*
 * On kind 14's success path, a Facebook login result is reduced to its access token and the social
 * login call runs in the screen's coroutine scope; errors become a toast.
 */
package app.bridge

import androidx.lifecycle.ApiCallLambda
import api.LoginProvider
import app.login.ui.SocialLoginFragment
import app.reader.article.CoroutineLauncher
import app.util.showToastText
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.ldf.elle.view.R

/**
 * Callbacks of the app's screens; [kind] selects the role and [target] is the screen.
 * Kind 14: the Facebook login button's answer on a social login screen. Its access token signs in
 * through the same social login task as Google and Apple; a cancel does nothing.
 */
class DelegateHolder(val kind: Int, val target: Any?) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        // Here target must be a SocialLoginFragment; the cast throws otherwise.
        val fragment = target as SocialLoginFragment
        // Only the token string is passed on; the rest of the login result is dropped.
        val token = result.accessToken.token
        CoroutineLauncher.launch(fragment.scope) {
            ApiCallLambda(LoginProvider.FACEBOOK, token, fragment, null, 4).invoke(this)
        }
    }

    override fun onCancel() = Unit

    override fun onError(error: FacebookException) {
        val fragment = target as SocialLoginFragment
        // The message is skipped when the fragment has no context, for example after it is detached.
        fragment.context?.let {
            // Facebook's own message is shown when present, otherwise the generic error string.
            it.showToastText(error.message ?: fragment.getString(R.string.generic_error))
        }
    }
}
