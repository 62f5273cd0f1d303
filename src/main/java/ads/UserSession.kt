/*
 * Holds the signed-in user, tokens and anonymous-premium flag, loaded from preferences when the
 * object first initializes. Each setter writes preferences before memory. setUser and
 * setPremiumAnonymous then notify listeners with onUserLoaded and push the profile to Batch
 * through syncBatchProfile. Login and logout run these setters in fixed orders, then call
 * onLoggedIn or onLoggedOut on a copy of the listener list.
 */
package ads

import app.account.TaskLambda
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.batch.android.Batch
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.response.LoginResponse
import com.ldf.elle.view.network.model.response.MagellanResponse
import app.reader.article.CoroutineLauncher
import app.util.fromJsonArray
import io.fenteno.ext.Fenteno
import kotlinx.coroutines.launch
import app.network.BackgroundTaskCoroutine

object UserSession {

    @JvmField
    var user: User? = PreferencesHolder.fromJson(User::class.java, PreferencesHolder.getPreferences().getString("JSON_USER", null)) as User?
    @JvmField
    var jwtToken: String? = PreferencesHolder.getPreferences().getString("TOKEN_JWT", null)
    @JvmField
    var refreshToken: String? = PreferencesHolder.getPreferences().getString("REFRESH_TOKEN_JWT", null)
    @JvmField
    var premiumAnonymous = PreferencesHolder.getPreferences().getBoolean("PREMIUM_ANONYMOUS", false)
    var magellanResponse: MagellanResponse? = null
    var magellanLoaded = false
    val sessionListeners = ArrayList<UserListener>()
    var batchEnabled = false
    var subscriptionLookupPending = false
    var newsletterSync = false

    fun addSessionListener(sessionListener: UserListener) {
        sessionListeners.add(sessionListener)
    }

    /**
     * Returns false while a subscription lookup is pending or the user isn't premium. A non-null
     * empty newsletter list gives true. Otherwise the result is true only if none of newsletters
     * 45, 64 and 112 is active, which also covers a null list.
     */
    fun isSubscriptionEligible(): Boolean {
        if (subscriptionLookupPending || !isPremium()) return false
        if (user?.newsletters?.isEmpty() == true) return true
        return !hasNewsletter(45) && !hasNewsletter(64) && !hasNewsletter(112)
    }

    fun isLoggedIn(): Boolean = user != null

    @JvmStatic
    fun isPremium(): Boolean = user?.premium == true || premiumAnonymous

    /**
     * Only the first entry with the id is checked, and it counts only while its removed field is
     * null.
     */
    fun hasNewsletter(id: Int): Boolean {
        val n = user?.newsletters?.firstOrNull { it.id == id }
        return n != null && n.removed == null
    }

    fun onLoginSuccess(loginResponse: LoginResponse) {
        setToken(loginResponse.oauth?.token)
        setRefreshToken(loginResponse.oauth?.refreshToken)
        setUser(loginResponse.user)
        // Iterating over a copy lets listeners register or unregister during the callback without
        // a ConcurrentModificationException.
        ArrayList(sessionListeners).forEach { it.onLoggedIn() }
        CoroutineLauncher.runAsync(TaskLambda(24, loginResponse))
    }

    fun logout() {
        Fenteno.userLogout()
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
        // setPremiumAnonymous and setUser each notify listeners, so onUserLoaded arrives twice:
        // first with the old user and premiumAnonymous already false, then with null.
        setPremiumAnonymous(false)
        setUser(null)
        setToken(null)
        setRefreshToken(null)
        AppCoroutines.scope.launch(block = BackgroundTaskCoroutine(2, 3, null))
        ArrayList(sessionListeners).forEach { it.onLoggedOut() }
        subscriptionLookupPending = false
    }

    fun setPremiumAnonymous(value: Boolean) {
        PreferencesHolder.getPreferences().edit().putBoolean("PREMIUM_ANONYMOUS", value).apply()
        premiumAnonymous = value
        ArrayList(sessionListeners).forEach { it.onUserLoaded(user) }
        syncBatchProfile()
    }

    fun setRefreshToken(token: String?) {
        PreferencesHolder.getPreferences().edit().putString("REFRESH_TOKEN_JWT", token).apply()
        refreshToken = token
    }

    fun setToken(token: String?) {
        PreferencesHolder.getPreferences().edit().putString("TOKEN_JWT", token).apply()
        jwtToken = token
    }

    fun setUser(value: User?) {
        PreferencesHolder.getPreferences().edit().putString("JSON_USER", if (value != null) PreferencesHolder.toJson(value) else null).apply()
        user = value
        ArrayList(sessionListeners).forEach { it.onUserLoaded(value) }
        syncBatchProfile()
    }

    /**
     * Does nothing until batchEnabled is set. A logged-out user is identified with a null id.
     */
    fun syncBatchProfile() {
        if (!batchEnabled) return

        Batch.Profile.identify(user?.id?.toString())

        val editor = Batch.Profile.editor()
            .setAttribute("has_account", isLoggedIn())
            .setAttribute("is_premium", isPremium())
            .setAttribute("premium_anonymous", !isLoggedIn() && isPremium())

        val storedFlags = PreferencesHolder.getPreferences().getString("BATCH_30_DAYS", null)
        val batchArticleFlags: List<Boolean?> =
            if (storedFlags != null) fromJsonArray(Boolean::class.java, storedFlags) else emptyList()
        // Chaque entrée stockée compte, quelle que soit sa valeur
        val totalArticles = batchArticleFlags.count()
        // Counts of 0 or 1 give volatile, 2 to 5 occasionnel, 6 to 10 régulier, and above 10 fan.
        // For example, 7 stored entries fail the first two range checks and land on régulier.
        val userType = when {
            totalArticles !in 0..1  -> if (totalArticles !in 2..5) if (totalArticles !in 6..10) "fan" else "régulier" else "occasionnel"
            else                    -> "volatile"
        }
        editor.setAttribute("user_type", userType)

        if (isPremium()) {
            // Premium users are tagged inApp when user.inApp is true or premium is anonymous, and
            // magellan otherwise. Non-premium users lose the attribute.
            editor.setAttribute("premium_type", if (user?.inApp == true || premiumAnonymous) "inApp" else "magellan")
        } else {
            editor.removeAttribute("premium_type")
        }
        editor.save()
    }
}
