// Stand-in for the Didomi consent SDK (io.didomi.sdk.Didomi). No network: the SDK becomes ready
// on the main looper after initialize(); the user's choice is kept in SharedPreferences.
package io.didomi.sdk

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.functionalinterfaces.DidomiCallable

class Didomi private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val readyCallbacks = ArrayList<DidomiCallable>()
    private val errorCallbacks = ArrayList<DidomiCallable>()
    private val eventListeners = ArrayList<EventListener>()
    private var prefs: SharedPreferences? = null
    private var ready = false
    private var initializing = false

    var parameters: DidomiInitializeParameters? = null
        private set

    /** Starts the SDK; it becomes ready on the main looper and then runs the onReady callbacks. */
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        if (initializing || ready) return
        initializing = true
        // The parameters are only stored here. The Didomi SDK uses the API key and the
        // configuration to load its notice and vendor list, and this stub never does that.
        this.parameters = parameters
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Here readiness needs only one turn of the main looper. The Didomi SDK becomes ready only
        // after it has loaded its configuration, and it can fail instead.
        mainHandler.post {
            ready = true
            val pending = ArrayList(readyCallbacks)
            readyCallbacks.clear()
            pending.forEach { it.call() }
        }
    }

    fun isReady(): Boolean = ready

    /** Runs [callback] once the SDK is ready: at once when it already is. */
    fun onReady(callback: DidomiCallable) {
        if (ready) callback.call() else readyCallbacks.add(callback)
    }

    /** Kept for the API; this stand-in has no failure path, so it never calls [callback]. */
    fun onError(callback: DidomiCallable) {
        errorCallbacks.add(callback)
    }

    fun addEventListener(listener: EventListener) {
        if (!eventListeners.contains(listener)) eventListeners.add(listener)
    }

    fun removeEventListener(listener: EventListener) {
        eventListeners.remove(listener)
    }

    /** True until the user has made a choice (agree or disagree). */
    fun shouldConsentBeCollected(): Boolean = storedChoice() == null

    fun shouldUserStatusBeCollected(): Boolean = shouldConsentBeCollected()

    /**
     * The user's status. Every vendor takes the global choice unless the user set that vendor on
     * its own; with no choice yet, no vendor is present (so none is enabled).
     */
    fun getCurrentUserStatus(): CurrentUserStatus {
        val global = storedChoice()
        val explicit = HashMap<String, CurrentUserStatus.VendorStatus>()
        prefs?.all?.forEach { (k, v) ->
            if (k.startsWith(VENDOR_PREFIX) && v is Boolean) {
                val id = k.removePrefix(VENDOR_PREFIX)
                explicit[id] = CurrentUserStatus.VendorStatus(id, v)
            }
        }
        return CurrentUserStatus(VendorMap(global, explicit))
    }

    /** Records consent to every purpose and vendor; returns true when the status changed. */
    fun setUserAgreeToAll(): Boolean = setChoice(true)

    /** Records refusal of every purpose and vendor; returns true when the status changed. */
    fun setUserDisagreeToAll(): Boolean = setChoice(false)

    /** Records the user's choice for one vendor. */
    fun setUserVendorStatus(vendorId: String, enabled: Boolean) {
        val p = prefs ?: return
        p.edit().putBoolean(VENDOR_PREFIX + vendorId, enabled).apply()
        if (storedChoice() == null) p.edit().putBoolean(KEY_CHOICE, enabled).apply()
        fire { it.consentChanged(ConsentChangedEvent()) }
    }

    /** Clears every stored choice, so consent must be collected again. */
    fun reset() {
        prefs?.edit()?.clear()?.apply()
    }

    /** Shows the consent notice when the user has not chosen yet. */
    fun setupUI(activity: FragmentActivity?) {
        if (activity == null) return
        onReady {
            if (shouldConsentBeCollected() && !activity.isFinishing) showNotice(activity)
        }
    }

    /** Shows the consent notice: a dialog to agree or disagree to all. */
    fun showNotice(activity: FragmentActivity?) {
        if (activity == null) return
        showChoiceDialog(activity, "Consent")
    }

    /** Shows the preferences screen: here the same agree/disagree dialog. */
    fun showPreferences(activity: FragmentActivity?) {
        if (activity == null) return
        showChoiceDialog(activity, "Preferences")
    }

    private fun showChoiceDialog(activity: FragmentActivity, title: String) {
        fire { it.showNotice(ShowNoticeEvent()) }
        // This is a plain dialog with fixed text, whereas the Didomi SDK shows the notice built
        // from its configuration.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage("We and our partners use cookies and similar technologies.")
            .setPositiveButton("Agree to all") { _, _ -> setUserAgreeToAll() }
            .setNegativeButton("Disagree to all") { _, _ -> setUserDisagreeToAll() }
            .setOnDismissListener { fire { it.hideNotice(HideNoticeEvent()) } }
            .show()
    }

    private fun storedChoice(): Boolean? {
        val p = prefs ?: return null
        return if (p.contains(KEY_CHOICE)) p.getBoolean(KEY_CHOICE, false) else null
    }

    private fun setChoice(agree: Boolean): Boolean {
        val p = prefs ?: return false
        val changed = storedChoice() != agree
        val editor = p.edit().putBoolean(KEY_CHOICE, agree)
        p.all.keys.filter { it.startsWith(VENDOR_PREFIX) }.forEach { editor.remove(it) }
        editor.apply()
        fire { it.consentChanged(ConsentChangedEvent()) }
        return changed
    }

    private fun fire(block: (EventListener) -> Unit) {
        ArrayList(eventListeners).forEach(block)
    }

    private class VendorMap(
        private val global: Boolean?,
        private val explicit: Map<String, CurrentUserStatus.VendorStatus>,
    ) : AbstractMap<String, CurrentUserStatus.VendorStatus>() {
        /**
         * Iteration gives only the vendors that were set one by one. Once a global choice exists,
         * get still answers for any id. The Didomi SDK's vendor map lists the vendors from its
         * configuration.
         */
        override val entries: Set<Map.Entry<String, CurrentUserStatus.VendorStatus>>
            get() = explicit.entries

        override fun containsKey(key: String): Boolean = explicit.containsKey(key) || global != null

        override fun get(key: String): CurrentUserStatus.VendorStatus? =
            explicit[key] ?: global?.let { CurrentUserStatus.VendorStatus(key, it) }
    }

    companion object {
        private const val PREFS = "didomi_standin"
        private const val KEY_CHOICE = "choice_all"
        private const val VENDOR_PREFIX = "vendor:"
        private val instance = Didomi()

        @JvmStatic
        fun getInstance(): Didomi = instance
    }
}
