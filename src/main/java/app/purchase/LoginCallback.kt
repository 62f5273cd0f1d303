/*
 * Reports the paywall SDK's login outcome to the log only, with this callback as the source; no
 * state changes either way.
 */
package app.purchase

import app.util.Logger2

/**
 * Told by the paywall SDK whether the user login went through (kind 9: the login that follows a
 * session login, see TaskLambda); a failure is only logged.
 */
class LoginCallback(private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(loggedIn: Boolean) {
        if (loggedIn) {
            Logger2.log("--Fenteno--", this, "user logged in")
        } else {
            Logger2.logError("--Fenteno--", this, "user login failed")
        }
    }
}
