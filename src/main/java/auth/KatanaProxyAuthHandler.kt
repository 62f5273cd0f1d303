/*
 * Login handler that tries to authorize by launching proxy-app intents. tryAuthorize gathers the
 * request's fields and an init JSON, asks ProxyAuthLauncher to build one intent per handler, and
 * starts them in order until startAuth accepts one. It returns the 1-based position of that intent
 * in the built list, or 0 when none starts. The Parcel constructor and CREATOR let the handler be
 * restored from a parcel.
 */
package auth

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.belvera.CrashShieldRegistry
import app.sdk.SdkContext
import auth.launch.ProxyAppResolver
import auth.launch.ProxyAuthLauncher
import auth.tracking.RequestCodeRecorder
import com.google.android.gms.internal.ads.gm1

internal class KatanaProxyAuthHandler : BaseAuthHandler {
    override val nameForLogging: String = "katana_proxy_auth"

    constructor(loginClient: LoginClient) : super(loginClient)
    constructor(p: Parcel) : super(p)

    override fun describeContents(): Int = 0

    override fun tryAuthorize(request: ProfileUiState): Int {
        val loginConfig = request.loginConfig
        // applicable is only passed to the intent builder as a flag; a false value does not stop
        // the attempt.
        val applicable = SdkContext.isInitialized &&
            ProxyAppResolver.findResolver() != null &&
            loginConfig.isProxyEnabled

        val e2eJson = buildE2eInit()
        loggingService.flush()

        val applicationId = request.applicationId
        val permissions = request.permissions
        val isRerequest = request.isRerequest()
        val defaultAudience = request.loginBehavior ?: AnalyticsKeys.NONE
        val clientState = createState(request.stateInput)
        val authType = request.authType
        val nonce = request.nonce
        val resolverAppOnly = request.skipFacebookApp
        val useNativeProxyV2 = request.useWebViewFallback
        val authV2 = request.isRerequestSubsequent
        val isFamilyLogin = request.extraData
        val requestCode = request.requestCode

        // A zero request code is treated as unset and not recorded.
        if (requestCode != 0) {
            RequestCodeRecorder.recordRequestCode(requestCode)
        }

        // When CrashShieldRegistry flags ProxyAuthLauncher as crashing, no intents are built; a
        // throw while building is reported to it and also yields an empty list.
        val proxyIntents: List<Intent> = if (!CrashShieldRegistry.isObjectCrashing(ProxyAuthLauncher::class.java)) {
            try {
                val handlers = ProxyAuthLauncher.handlers
                val intents = ArrayList<Intent>()
                for (handler in handlers) {
                    val intent = ProxyAuthLauncher.createLoginIntent(
                        handler, applicationId, permissions, e2eJson, isRerequest, defaultAudience,
                        clientState, authType, applicable, nonce, resolverAppOnly,
                        LoginService.FACEBOOK, useNativeProxyV2, authV2, isFamilyLogin,
                    )
                    // Handlers that yield no intent are skipped, so list positions can differ from
                    // handler positions.
                    if (intent != null) intents.add(intent)
                }
                intents
            } catch (t: Throwable) {
                CrashShieldRegistry.handleThrowable(ProxyAuthLauncher::class.java, t)
                emptyList()
            }
        } else {
            emptyList()
        }

        // The same init JSON sent in the intents is recorded as the e2e logging parameter.
        addLoggingParam("e2e", e2eJson)

        var index = 0
        // Example: if the first intent fails to start and the second starts, the method returns 2.
        for (intent in proxyIntents) {
            index++
            gm1.a(1)
            if (startAuth(intent)) {
                return index
            }
        }

        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KatanaProxyAuthHandler> = AuthHandlerCreator(5)
    }
}
