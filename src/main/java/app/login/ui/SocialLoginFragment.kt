/*
 * Abstract base fragment that sets up Facebook, Google and Apple sign-in buttons and completes a
 * login through the stored session response. setupLoginButtons must run first: it creates the
 * Google client that launchSignInIntent needs and the Facebook callback manager that
 * onActivityResult forwards to. attachUser stores the OAuth token, sends the session response and
 * attaches the returned User. The shared IO scope is cancelled with the view.
 */
package app.login.ui

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import api.NetworkApiClient
import ads.UserSession
import app.account.Dispatcher
import app.account.ScreenErrorHandler
import app.account.SwitchLambda
import app.base.BaseFragment
import app.bridge.DelegateHolder
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleConfiguration
import app.network.NetworkManager
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.model.response.LoginResponse
import com.ldf.elle.view.utils.customlayout.RequestButton
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleService
import com.willowtreeapps.signinwithapplebutton.view.SignInWithAppleButton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class SocialLoginFragment(contentLayoutId: Int) :
    BaseFragment(contentLayoutId) {

    var requestButton: RequestButton? = null

    /**
     * Runs on the IO dispatcher, with the ScreenErrorHandler element in its context.
     */
    val scope: CoroutineScope = CoroutineScope(
        Dispatchers.IO + ScreenErrorHandler(
            CoroutineExceptionHandler,
            11
        )
    )

    /**
     * Stays null until setupLoginButtons runs, so earlier results are not forwarded.
     */
    private var callbackManager: CallbackManagerImpl? = null
    /**
     * A property initializer registers the launcher during construction, before the fragment is
     * started, as AndroidX requires.
     */
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        Dispatcher(24, this)
    )

    /**
     * Stays null if the activity was absent at setup; launchSignInIntent then does nothing.
     */
    private var signInConfig: GoogleSignInClient? = null

    private val appleSignInCallback = SwitchLambda(
        20,
        this
    )

    /**
     * Returns null when no session response is stored or the reply is not a User. For example, a
     * null result plus a User reply yields a new LoginResponse holding that user.
     */
    suspend fun attachUser(result: LoginResponse?): LoginResponse? {
        val magellan = UserSession.magellanResponse ?: return null

        if (result != null) {
            // The token is stored before the request below is sent.
            result.oauth?.token?.let { token ->
                UserSession.setToken(token)
            }
        }

        val response = NetworkApiClient.instance.sendMagellan(magellan)

        // Any other reply gives null, even when result was non-null.
        if (response is User) {
            result?.user = response
            return result ?: LoginResponse(user = response)
        }
        return null
    }

    fun launchSignInIntent() {
        signInConfig?.let {
            signInLauncher.launch(it.signInIntent)
        }
    }

    fun setupLoginButtons(facebookButton: LoginButton, appleSignInButton: SignInWithAppleButton, googleSignInButton: RequestButton) {
        signInConfig = activity?.let(NetworkManager::createSignInClient)

        facebookButton.setPermissions("email", "public_profile")
        facebookButton.setFragment(this)

        // Each call creates a new manager and replaces the previous one.
        val callbackManager = CallbackManagerImpl()
        facebookButton.registerCallback(callbackManager, DelegateHolder(14, this))
        this.callbackManager = callbackManager

        // The served library's configuration has no answer type (the library sets it); the client
        // and return address are the placeholders the app's copy of this configuration carried.
        val config = SignInWithAppleConfiguration(
            "com.example.app.signin",
            "https://account.example/login/social/check-apple",
            "name email"
        )
        // The tag includes the button id, so each button gets its own dialog tag.
        val service = SignInWithAppleService(
            parentFragmentManager,
            "SignInWithAppleButton-${appleSignInButton.id}-SignInWebViewDialogFragment",
            config,
            { result -> appleSignInCallback(result) },
        )
        appleSignInButton.setOnClickListener { service.show() }

        requestButton = googleSignInButton
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook results come back through this deprecated path and are forwarded before super
        // runs.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The scope is created once and stays cancelled, so later launches on it do not run.
        scope.cancel()
    }
}
