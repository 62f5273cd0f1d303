/*
 * Completes a social login by stopping the request button's loading and closing the hosting
 * activity. A null button or a detached fragment skips that step.
 */
package login

import app.login.ui.SocialLoginFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread end of a social login that needs no further form (kind 1): the session is already
 * set, so the login screen stops loading and closes.
 */
class LoginTask(
    private val fragment: SocialLoginFragment,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        fragment.requestButton?.setLoading(false)
        fragment.activity?.finish()
        return Unit
    }
}
