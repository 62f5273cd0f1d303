// Stand-in for the Fenteno paywall SDK entry point (io.fenteno.ext.Fenteno). There is no backend
// and no store here, so it answers UNPAID: no subscriptions, nothing to restore, no purchase ever
// completes. Only a test may set subscriptions, through [Fenteno.setSubscriptionsForTest].
package io.fenteno.ext

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.fenteno.google.Store
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.views.presentation.PLYPresentationView
import java.util.UUID

object Fenteno {

    private const val PREFS = "fenteno_standin"
    private const val KEY_ANONYMOUS_ID = "anonymous_user_id"
    private const val KEY_VENDOR_USER_ID = "vendor_user_id"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private var context: Context? = null
    private var anonymousUserId: String? = null
    private var started = false
    private var subscriptionsForTest: List<PLYSubscriptionData> = emptyList()

    /** The key given to the builder; null until [Builder.build]. */
    @JvmStatic
    var apiKey: String? = null
        private set

    /** The app's own id for the signed-in user; null while anonymous. */
    @JvmStatic
    var vendorUserId: String? = null
        private set

    @JvmStatic
    var runningMode: PLYRunningMode = PLYRunningMode.Full
        private set

    @JvmStatic
    var readyToOpenDeeplink: Boolean = false

    @JvmStatic
    var stores: List<Store> = emptyList()
        private set

    private var networkTimeOutSeconds: Long = 30L

    /** True once a purchase is validated (never, here, but through a test's subscriptions). */
    @JvmStatic
    val mutableDataPurchase: MutableLiveData<Boolean?> = MutableLiveData()

    /** Purchase state of the paywall being shown. */
    @JvmStatic
    val purchaseStateLiveData: MutableLiveData<State> = MutableLiveData()

    @JvmStatic
    var uiHandler: PLYUIHandler? = null
        private set

    @JvmStatic
    var paywallActionsInterceptor: ((PLYPresentationAction, (Boolean) -> Unit) -> Any?)? = null
        private set

    @JvmStatic
    var loginTappedHandler: ((Context?, (Boolean) -> Unit) -> Any?)? = null
        private set

    class Builder(context: Context) {
        private val appContext: Context = context.applicationContext ?: context
        private var apiKey: String? = null
        private var userId: String? = null
        private var runningMode: PLYRunningMode = PLYRunningMode.Full
        private var readyToOpenDeeplink: Boolean = false
        private var stores: List<Store> = emptyList()
        private var logLevel: LogLevel? = null
        private var networkTimeOut: Long? = null

        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }
        fun userId(userId: String?) = apply { this.userId = userId }
        fun runningMode(mode: PLYRunningMode) = apply { this.runningMode = mode }
        fun readyToOpenDeeplink(ready: Boolean) = apply { this.readyToOpenDeeplink = ready }
        fun stores(stores: List<Store>) = apply { this.stores = stores }
        fun logLevel(level: LogLevel) = apply { this.logLevel = level }
        fun networkTimeOut(seconds: Long) = apply { this.networkTimeOut = seconds }

        /** Applies this configuration to [Fenteno]. */
        fun build(): Fenteno {
            Fenteno.context = appContext
            Fenteno.apiKey = apiKey
            Fenteno.runningMode = runningMode
            Fenteno.readyToOpenDeeplink = readyToOpenDeeplink
            Fenteno.stores = stores
            logLevel?.let { PLYLogger.level = it }
            networkTimeOut?.let { Fenteno.networkTimeOutSeconds = it }
            val stored = prefs()?.getString(KEY_VENDOR_USER_ID, null)
            Fenteno.vendorUserId = userId ?: stored
            userId?.let { prefs()?.edit()?.putString(KEY_VENDOR_USER_ID, it)?.apply() }
            return Fenteno
        }
    }

    /**
     * Starts the SDK. The callback runs on the main looper: true when an API key and at least one
     * store were configured, else false with the configuration error.
     */
    @JvmStatic
    @JvmOverloads
    fun start(onStarted: ((Boolean, PLYError?) -> Any?)? = null) {
        val error: PLYError? = when {
            apiKey.isNullOrBlank() -> PLYError.Application("API key not set")
            stores.isEmpty() -> PLYError.Application("No store set")
            else -> null
        }
        started = error == null
        if (error != null) PLYLogger.e("Unable to start: ${error.message}")
        publish(State.Idle)
        mainHandler.post { onStarted?.invoke(error == null, error) }
    }

    @JvmStatic
    fun isStarted(): Boolean = started

    /** Identifies the app's user. The callback tells whether content must be refreshed: never here. */
    @JvmStatic
    @JvmOverloads
    fun userLogin(userId: String, onUserLoggedIn: ((Boolean) -> Any?)? = null) {
        vendorUserId = userId
        prefs()?.edit()?.putString(KEY_VENDOR_USER_ID, userId)?.apply()
        mainHandler.post { onUserLoggedIn?.invoke(false) }
    }

    @JvmStatic
    fun userLogout() {
        vendorUserId = null
        prefs()?.edit()?.remove(KEY_VENDOR_USER_ID)?.apply()
    }

    @JvmStatic
    fun isAnonymous(): Boolean = vendorUserId == null

    /** A random id for this installation, kept in SharedPreferences once the SDK has a Context. */
    @JvmStatic
    @Synchronized
    fun getAnonymousUserId(): String {
        anonymousUserId?.let { return it }
        val p = prefs()
        val id = p?.getString(KEY_ANONYMOUS_ID, null) ?: UUID.randomUUID().toString().also {
            p?.edit()?.putString(KEY_ANONYMOUS_ID, it)?.apply()
        }
        if (p != null) anonymousUserId = id
        return id
    }

    /** Network timeout in seconds. */
    @JvmStatic
    fun getNetworkTimeOut(): Long = networkTimeOutSeconds

    /** Active subscriptions of the user: none, unless a test set some. */
    @JvmStatic
    @JvmOverloads
    fun userSubscriptions(invalidate: Boolean = false): List<PLYSubscriptionData> = subscriptionsForTest

    /** Test hook: the subscriptions [userSubscriptions] answers; their plans can be bought and restored. */
    @JvmStatic
    fun setSubscriptionsForTest(subscriptions: List<PLYSubscriptionData>) {
        subscriptionsForTest = subscriptions.toList()
    }

    /** The plans of the paywall's data set ([PLYOffers]). */
    @JvmStatic
    fun getProducts(): List<PLYPlan> = PLYOffers.offers.map { it.plan }

    /**
     * Restores purchases: the store holds none (unless a test set subscriptions), so [onError] is
     * called on the main looper with the SDK's error.
     */
    @JvmStatic
    fun restoreAllProducts(onSuccess: (PLYPlan?) -> Any?, onError: (PLYError?) -> Any?) {
        val plan = subscriptionsForTest.firstOrNull()?.plan
        if (plan != null) {
            publish(State.RestorationComplete(plan))
            mainHandler.post { onSuccess(plan) }
            return
        }
        publish(State.RestorationFailed.also {
            it.error = PLYError.Application("No purchases to restore")
        })
        mainHandler.post { onError(State.RestorationFailed.error) }
    }

    /**
     * Buys [plan]: there is no store billing here, so it fails with the SDK's error, unless a test
     * set a subscription to that plan. Returns the error, null on success.
     */
    internal fun purchase(plan: PLYPlan): PLYError? {
        purchaseStateLiveData.value = State.PurchaseStarted
        if (subscriptionsForTest.any { it.plan.id == plan.id }) {
            purchaseStateLiveData.value = State.PurchaseComplete(plan)
            mutableDataPurchase.value = true
            return null
        }
        val error = PLYError.Application("Purchase failed: the store's billing service is not available")
        purchaseStateLiveData.value = State.PurchaseFailed.also { it.error = error }
        return error
    }

    /** True each time a purchase is validated. */
    @JvmStatic
    fun livePurchase(): LiveData<Boolean?> = mutableDataPurchase

    /**
     * A paywall view for [properties]. [callback] gets the result when the paywall closes; with
     * no store it is CANCELLED, unless a test set subscriptions.
     */
    @JvmStatic
    @JvmOverloads
    fun presentationView(
        context: Context,
        properties: PLYPresentationProperties = PLYPresentationProperties(),
        callback: ((PLYProductViewResult, PLYPlan?) -> Any?)? = null,
    ): PLYPresentationView? {
        if (apiKey.isNullOrBlank()) throw IllegalStateException("Fenteno was not initialized: no API key")
        currentResultCallback = callback
        currentProperties = properties
        return PLYPresentationView(context)
    }

    /** The template screen of the presentation [presentationId] (the default one when null). */
    @JvmStatic
    fun presentationFragment(presentationId: String?): io.fenteno.views.template.PLYTemplateFragment =
        io.fenteno.views.template.PLYTemplateFragment.newInstance(presentationId, null, null)

    /** Properties and result callback of the paywall view made last. */
    @JvmStatic
    var currentProperties: PLYPresentationProperties? = null
        private set

    @JvmStatic
    var currentResultCallback: ((PLYProductViewResult, PLYPlan?) -> Any?)? = null
        private set

    @JvmStatic
    fun setUiHandler(handler: PLYUIHandler?) {
        uiHandler = handler
    }

    @JvmStatic
    fun setPaywallActionsInterceptor(interceptor: ((PLYPresentationAction, (Boolean) -> Unit) -> Any?)?) {
        paywallActionsInterceptor = interceptor
    }

    @JvmStatic
    fun setLoginTappedHandler(handler: ((Context?, (Boolean) -> Unit) -> Any?)?) {
        loginTappedHandler = handler
    }

    /** Sets the purchase state at once on the main thread, else posts it there. */
    private fun publish(state: State) {
        if (Looper.myLooper() == Looper.getMainLooper()) purchaseStateLiveData.value = state
        else purchaseStateLiveData.postValue(state)
    }

    private fun prefs() = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
