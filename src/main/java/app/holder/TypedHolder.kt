package app.holder

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import app.adevents.AdEventTracker
import app.adsession.HtmlResult
import app.analytics.MeasurementEventListener
import app.callback.ListenerHolder
import app.collections.IterableUtils
import app.delegate.DrawerState
import app.delegate.JobCompletedMarker
import app.digest.DigestUpdater
import app.inject.Lazy
import app.menu.MenuCallback
import app.menu.MenuModel
import app.menu.MenuStateCallback
import app.process.RenderProcessor
import app.process.RenderResult
import app.provider.StyleHolder
import app.provider.Supplier
import app.reader.ReaderRequest
import app.scroll.FlingTarget
import app.search.SummarySearchPresenterHolder
import app.source.ValueSource
import app.storage.EventsDatabaseHelper
import app.ui.ReferrerClient
import app.ui.SessionController
import app.ui.SettingState
import app.ui.SettingStates
import app.util.AdSessionChecks
import app.view.AuthService
import app.view.HandlerFactory
import com.google.android.gms.internal.ads.fy
import com.google.android.gms.internal.ads.gz
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.i1_2
import com.google.android.gms.internal.measurement.w0_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.bf
import com.google.android.material.behavior.SwipeDismissBehavior
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import home.ArticleListItem
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Collections
import net.jalvovia.ConnectionRoute
import net.jalvovia.FetchResult
import org.json.JSONException
import org.json.JSONObject

// Holder whose payload type and role depend on kind.
class TypedHolder(val kind: Int, var payload: Any?) : BaseListener<Bitmap>, FlingTarget, AuthService, MenuStateCallback, ValueSource, Supplier, MenuCallback, DigestUpdater, gz {

    @Synchronized fun removeRoute(route: ConnectionRoute) {
        (payload as LinkedHashSet<ConnectionRoute>).remove(route)
    }

    fun buildUrl(map: Map<*, *>): String {
        val builder = Uri.parse(payload as String).buildUpon()
        // Each key and value must be a String or null, otherwise the cast throws.
        for (entry in map) builder.appendQueryParameter(entry.key as String?, entry.value as String?)
        return builder.build().toString()
    }

    fun sendImpression() {
        val ad = payload as HtmlResult
        AdSessionChecks.checkBeforeImpression(ad)
        // A failed start is ignored here. The next check then returns without publishing, so no
        // impression is recorded and no exception is thrown.
        if (!ad.isStarted()) {
            try { ad.start() } catch (exception: Exception) {}
        }
        if (!ad.isStarted()) return
        // The second call on the same ad throws rather than publishing again.
        if (!ad.impressionSent) {
            bf.a(ad.publisher.target(), "publishImpressionEvent")
            ad.impressionSent = true
        } else {
            throw IllegalStateException("Impression event can only be sent once")
        }
    }

    fun sendLoadedEvent(result: FetchResult) {
        val ad = payload as HtmlResult
        AdSessionChecks.checkBeforeLoaded(ad)
        val isSkippable = result.skippable
        val properties = JSONObject()
        try {
            properties.put("skippable", isSkippable)
            // skipOffset is only written for skippable results.
            if (isSkippable) properties.put("skipOffset", result.skipOffset)
            properties.put("autoPlay", result.autoPlay)
            properties.put("position", result.position)
        } catch (exception: JSONException) {
            Log.e("OMIDLIB", "VastProperties: JSON error", exception)
        }
        if (!ad.loadedSent) {
            bf.a(ad.publisher.target(), "publishLoadedEvent", properties)
            ad.loadedSent = true
        } else {
            throw IllegalStateException("Loaded event can only be sent once")
        }
    }

    fun registerEventListener(event: MeasurementEventListener) {
        val client = payload as i1_2
        val listeners = client.c
        // The duplicate check and the add share one lock, so concurrent calls cannot register the
        // same listener twice. A duplicate returns before any wrapper is created.
        val eventListener = synchronized(listeners) {
            for (indexOfListener in 0 until listeners.size) {
                if (event == (listeners[indexOfListener] as Pair<*, *>).first) {
                    Log.w("FA", "OnEventListener already registered.")
                    return
                }
            }
            f1_2(event).also { listeners.add(Pair(event, it)) }
        }
        // If client.f is null, or the direct call throws one of the listed exceptions, the same
        // wrapper is passed to client.c for another attempt.
        if (client.f != null) try {
            client.f.registerOnMeasurementEventListener(eventListener)
            return
        } catch (remoteException: RemoteException) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
        } catch (badParcelableException: BadParcelableException) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
        } catch (illegalArgumentException: IllegalArgumentException) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
        } catch (illegalStateException: IllegalStateException) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
        } catch (networkOnMainThreadException: NetworkOnMainThreadException) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
        } catch (nullPointerException: NullPointerException) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
        } catch (securityException: SecurityException) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
        } catch (unsupportedOperationException: UnsupportedOperationException) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
        }
        client.c(w0_2(client, eventListener, 4))
    }

    override fun abortScroll() = (payload as NestedScrollView).d.abortAnimation()

    override fun updateDigest(bytes: ByteArray, value: Any, digest: MessageDigest) {
        val id = value as Long
        digest.update(bytes)
        // The buffer is shared by every call, so the rewind and write must happen under one lock.
        // Rewinding to 0 makes putLong fill the same 8 bytes each time (kind 25 allocates exactly
        // Long.SIZE_BYTES), e.g. id 1 adds 00 00 00 00 00 00 00 01 after the caller's bytes.
        synchronized(payload as ByteBuffer) {
            (payload as ByteBuffer).position(0)
            digest.update((payload as ByteBuffer).putLong(id).array())
        }
    }

    override fun dispatchMenuChange(menu: MenuModel?) {
        (payload as ActionMenuView).v?.dispatchMenuChange(menu)
    }

    override fun onMenuItemClick(menu: MenuModel?, item: MenuItem?): Boolean {
        val clickListener = (payload as ActionMenuView).A ?: return false
        val toolbar = (clickListener as ListenerHolder).target as Toolbar
        // Toolbar.G gets the first chance to handle the item. Only if it declines is the window
        // callback asked, and the result is false when toolbar.I is null.
        val handled = if (toolbar.G.a(item)) true else {
            val toolbarListener = toolbar.I
            if (toolbarListener != null) ((toolbarListener as ListenerHolder).target as JobCompletedMarker).windowCallback.onMenuItemSelected(0, item) else false
        }
        return handled
    }

    override fun onMenuVisibilityChanged(menu: MenuModel?, closing: Boolean) {
        (payload as DrawerState).onMenuClosed(menu)
    }

    override fun dismissView(view: View): Boolean = with(payload as SwipeDismissBehavior<View>) {
        if (w(view)) {
            val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // Swiping start-to-end under RTL, or end-to-start under LTR, moves the view left. Any
            // other case moves it right. For a 300 px wide view the offset is -300 or 300.
            val distToDismiss: Int = if (e == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && rtl || e == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !rtl) -view.width else view.width
            view.offsetLeftAndRight(distToDismiss)
            view.alpha = 0f
            b?.hideAndDismiss(view)
            true
        } else false
    }

    override fun flingScroll(velocity: Float): Boolean {
        // Zero velocity leaves any running scroll alone. Otherwise the current animation is
        // stopped before the new fling starts.
        if (velocity == 0f) return false
        abortScroll()
        (payload as NestedScrollView).j(velocity.toInt())
        return true
    }

    override fun getScrollFactor(): Float = -(payload as NestedScrollView).verticalScrollFactorCompat
    override fun onSuccessListener(result: Bitmap) = Unit
    override fun onFailure(readerError: ReaderError) {
        (payload as ReaderRequest).onError.invoke(readerError)
    }
    override fun g(adType: String?, eventCode: Int, eventName: String?, isManual: Boolean) {
        (payload as AdEventTracker).listener?.k0()
    }
    override fun onMenuOpened(menu: MenuModel?): Boolean {
        (payload as DrawerState).window.callback?.onMenuOpened(108, menu)
        return true
    }

    override fun get(): Any = when (kind) {
        // Kind 12 builds an EventsDatabaseHelper, and every other kind builds a RenderProcessor.
        // Each call creates a new instance.
        12 -> EventsDatabaseHelper((payload as Lazy).get() as Context?, EventsDatabaseHelper.VERSION, "com.google.android.datatransport.events")
        else -> RenderProcessor((payload as StyleHolder).get() as RenderResult?)
    }

    fun checkForeground() = with(payload as SessionController) {
        verifyThread()
        with(client as ReferrerClient) {
            ReferrerClient.checkPrefs(prefs)
            // The start flag is set even when the process is not in the foreground, so a later
            // checkSessionTimeout starts the session instead.
            if (prefs.isSessionExpired(System.currentTimeMillis())) {
                ReferrerClient.checkPrefs(prefs)
                prefs.startNewSession.set(true)
                val processInfo = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(processInfo)
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ReferrerClient.checkLogger(logger)
                    logger.logChannel.log("Detected application was in foreground")
                    startSession(System.currentTimeMillis())
                }
            }
        }
    }

    fun checkSessionTimeout(miliseconds: Long) = with(payload as SessionController) {
        verifyThread()
        verifyInitialized()
        with(client as ReferrerClient) {
            val sessionPrefs = prefs
            ReferrerClient.checkPrefs(sessionPrefs)
            if (sessionPrefs.isSessionExpired(miliseconds)) {
                ReferrerClient.checkPrefs(sessionPrefs)
                sessionPrefs.startNewSession.set(true)
                sessionManager().onSessionExpired()
            }
            // Last-active time is updated on every call, expired or not, before any pending
            // session is started.
            ReferrerClient.checkPrefs(sessionPrefs)
            sessionPrefs.lastActiveTime.set(miliseconds)
            if (sessionPrefs.startNewSession.get()) {
                startSession(miliseconds)
            }
        }
    }

    fun startSession(miliseconds: Long) = with(payload as SessionController) {
        verifyThread()
        with(client as ReferrerClient) {
            // When disabled nothing is recorded and startNewSession keeps its value.
            if (isEnabled()) {
                val sessionPrefs = prefs
                ReferrerClient.checkPrefs(sessionPrefs)
                sessionPrefs.lastActiveTime.set(miliseconds)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                ReferrerClient.checkLogger(logger)
                logger.logChannel.logValue(elapsedRealtime, "Session started, time")
                // The session id is whole seconds, e.g. 5_250 ms gives 5. The same id goes into
                // the "_sid" property and the "_s" event.
                val sessionId = miliseconds / 1000
                val eventRecorder = recorder
                ReferrerClient.checkRecorder(eventRecorder)
                eventRecorder.setProperty(miliseconds, sessionId, "auto", "_sid")
                ReferrerClient.checkPrefs(sessionPrefs)
                sessionPrefs.currentSessionId.set(sessionId)
                // The flag is cleared only after the new id is stored, so a failure before this
                // point leaves a new session pending.
                sessionPrefs.startNewSession.set(false)
                val bundle = Bundle()
                bundle.putLong("_sid", sessionId)
                ReferrerClient.checkRecorder(eventRecorder)
                eventRecorder.logEvent(miliseconds, bundle, "auto", "_s")
                val referrer = sessionPrefs.referrer.get()
                // TextUtils.isEmpty treats null and "" alike, so the "_ssr" event is only logged
                // for a non-empty referrer.
                if (!TextUtils.isEmpty(referrer)) {
                    val referrerBundle = Bundle()
                    referrerBundle.putString("_ffr", referrer)
                    ReferrerClient.checkRecorder(eventRecorder)
                    eventRecorder.logEvent(miliseconds, referrerBundle, "auto", "_ssr")
                }
            }
        }
    }

    companion object {

        /**
         * Only a one-character string is mapped. Null, empty or longer input gives UNINITIALIZED.
         */
        fun fromSingleChar(s: String?): TypedHolder = TypedHolder(23, if (!TextUtils.isEmpty(s) && s!!.length <= 1) SettingStates.fromCode(s[0]) else SettingState.UNINITIALIZED)
        /**
         * Every element writes the same key, HolderKey::class.java, so the map ends with at most
         * one entry: the value of the last element iterated. An empty set gives an empty map.
         */
        private fun buildCallbackMap(value: Set<ResponseCallback>) = HashMap<Any?, Any?>().also { map -> for (element in value) map[HolderKey::class.java] = element.value }

        private fun createMainHandler(): Handler = Looper.getMainLooper().run {
            when {
                // From API 28 the factory builds the handler. Below that, the three-argument
                // constructor is reached by reflection, and any failure to find or call it falls
                // back to a plain main-looper Handler.
                Build.VERSION.SDK_INT >= 28 -> HandlerFactory.createHandler(this)
                else -> try {
                    Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType).newInstance(this, null, true)
                } catch (exception: IllegalAccessException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", exception)
                    Handler(this)
                } catch (instantiationException: InstantiationException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", instantiationException)
                    Handler(this)
                } catch (noSuchMethodException: NoSuchMethodException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", noSuchMethodException)
                    Handler(this)
                } catch (invocationTargetException: InvocationTargetException) {
                    // A failure inside the constructor itself is not recovered. Runtime exceptions
                    // and errors are rethrown unwrapped, and checked ones are wrapped.
                    invocationTargetException.cause.run {
                        if (this is RuntimeException) throw this
                        if (this is Error) throw this
                        throw RuntimeException(this)
                    }
                }
            }
        }

        /**
         * Kind 16 gets an empty route set, 22 a main-looper handler and 25 an 8-byte buffer for
         * updateDigest.
         */
        private fun createPayload(kind: Int): Any? = when (kind) {
            16 -> LinkedHashSet<ConnectionRoute>()
            22 -> createMainHandler()
            25 -> ByteBuffer.allocate(Long.SIZE_BYTES)
            else -> fy.k.t()
        }
    }

    constructor(set: Set<ResponseCallback>) : this(0, buildCallbackMap(set))
    constructor(kind: Int) : this(kind, createPayload(kind))
    constructor(context: Context) : this(17, SummarySearchPresenterHolder(14, context))
    constructor(format: ArticleListItem) : this(26, format)
    constructor(payload: Any?, encodedResult: String, serviceNames: List<*>) : this(8, payload) {
        IterableUtils.toList(serviceNames)
    }
    /**
     * The map is copied before being wrapped, so later changes to holder.map do not show through,
     * and the copy cannot be modified.
     */
    constructor(holder: SummarySearchPresenterHolder) : this(5, Collections.unmodifiableMap(HashMap<Any?, Any?>(holder.map as HashMap<*, *>)))
    constructor(kind: Int, flag: Boolean, ) : this(kind, null)
}
