/*
 * Adapts one object to many unrelated callback and helper roles. The single delegate field holds
 * whatever backing object a role needs, such as a JSON config, a work database, an alternating
 * name/value list, a call state, a view or a WebView provider factory, and most methods cast it to
 * that type. The kind chosen at construction decides which default delegate the one-argument
 * constructor creates, and whether the success and failure callbacks drive a page holder (kind 3)
 * or a zoom view. Some methods share state: the header methods read and edit one name/value list,
 * putInitializer fills the map that buildInitializers reads, and updateDigest reuses one 4-byte
 * buffer. Calling a method on an instance whose delegate has another type fails with
 * ClassCastException.
 */
package app.bridge

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import androidx.fragment.app.m1_2
import androidx.work.impl.WorkDatabase
import app.ads.AdsSettings
import app.appcompat.DrawerState
import app.appcompat.LayoutParamsHolder
import app.boundary.BoundaryCaster
import app.cache.KeyUpdater
import app.calls.CallFuture
import app.calls.CallWrapper
import app.calls.CallbackBridge
import app.calls.RemoteCall
import app.cancellable.ResumableTask
import app.connection.CallState
import app.connection.ConnectionFinder
import app.connection.ResponseResult
import app.continuations.ContinuationHandle
import app.coroutines.SuspendState
import app.events.LogEventTask
import app.http.HeaderList
import app.json.JsonConfig
import app.json.JsonEncoder
import app.layout.InsetsLayout
import app.lookup.Entry
import app.lookup.EntryProvider
import app.lookup.FixedEntry
import app.lookup.SharedEntry
import app.ui.AnalyticsHost
import app.measurement.EventLogger
import app.ui.ReferrerClient
import app.menu.MenuCallback
import app.menu.MenuModel
import app.multikind.AppSetIdClient
import app.multikind.MultiKindHolder
import app.packages.PackageManagerProvider
import app.pager.PageListener
import app.platform.Backend
import app.product.ProductResultListener
import app.reader.PageViewHolder
import app.reader.SessionResetRunnable
import tiling.PdfTiledZoomRenderer
import app.runtime.UnitValue
import app.tasks.TaskContinuation
import app.tasks.TaskImpl
import app.types.TypeHolder
import app.util.ContinuationUtils
import app.util.RangeUtils
import app.util.TaskUtils
import app.view.InsetsCompat
import app.view.ProxyListener
import app.viewmodel.ViewModelFactory
import app.viewmodel.extras.ModelInitializer
import app.webview.WebViewFactory
import app.work.PreferenceEntry
import app.zoom.callbacks.ZoomPageLoader
import auth.ActivityCallbacks
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.ads.f0_2
import com.google.android.gms.internal.ads.oj_2
import com.google.android.gms.internal.ads.r01
import com.google.android.gms.internal.ads.rj
import com.google.android.gms.internal.mlkit_vision_face_bundled.cf_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.nd_2
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.repository.PageAdRepository
import com.evdarix.onereader.utils.runOnUiThread
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

class HtmlResult : BaseListener<Any>,
    ProxyListener,
    EntryProvider,
    TaskContinuation,
    MenuCallback,
    ActivityCallbacks,
    ConnectionFinder,
    TypeHolder,
    KeyUpdater,
    PageListener,
    EventLogger,
    WebViewFactory,
    CallWrapper {

    /**
     * Read only by onSuccessListener and onFailure, where 3 selects the page-holder path and any
     * other value selects the zoom-view path.
     */
    val kind: Int
    /**
     * A var so that getInitializerCache can replace a null delegate with a SharedEntry on first
     * use.
     */
    var delegate: Any?

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Leaves delegate null. getInitializerCache then creates its SharedEntry on first use.
     */
    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
        this.delegate = null
    }

    /**
     * Fixes kind at 23 and stores the host's client rather than the host itself.
     */
    constructor(host: AnalyticsHost) {
        this.kind = 23
        this.delegate = host.client
    }

    constructor(kind: Int) {
        this.kind = kind
        // For example, kind 11 starts a name/value list with room for 20 strings, and kind 25
        // creates the 4-byte buffer that updateDigest refills. Any kind not listed gets an
        // insertion-ordered map, which putInitializer and buildInitializers rely on.
        delegate = when (kind) {
            9 -> ConcurrentHashMap<Any, Any>()
            11 -> ArrayList<String>(20)
            15 -> Backend.NATIVE
            25 -> ByteBuffer.allocate(4)
            else -> LinkedHashMap<Any, Any>()
        }
    }

    fun serialize(`object`: Any?): String {
        val stringWriter = StringWriter()
        // The encoder is built from the settings in the JsonConfig delegate and writes into the
        // in-memory writer. finish and flush must run before the writer's text is read.
        try {
            val config = delegate as JsonConfig
            val encoder = JsonEncoder(
                stringWriter,
                config.adapters,
                config.indent,
                config.serializeNulls,
                config.lenient
            )
            encoder.write(`object`)
            encoder.finish()
            encoder.out.flush()
        } catch (ignored: IOException) {
        }
        // An IOException is swallowed, so the caller gets whatever text was written before the
        // failure, possibly an empty string.
        return stringWriter.toString()
    }

    /**
     * Returns the stored counter value and advances the stored counter by one. Example with max
     * 10: stored 5 writes 6 and returns 5, and a missing value counts as 0, so it writes 1 and
     * returns 0.
     */
    fun allocateJobId(max: Int): Int {
        var jobId = 0
        // Locks on the class, so calls from every instance in the process are serialized, not just
        // calls on this one.
        synchronized(HtmlResult::class.java) {
            val workDatabase: WorkDatabase = delegate as WorkDatabase
            workDatabase.beginTransaction()
            var current = 0
            try {
                val stored: Long? = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id")
                current = stored?.toInt() ?: 0
                // Wraps Int.MAX_VALUE to 0 instead of overflowing to a negative number.
                val next = if (current == Int.MAX_VALUE) 0 else current + 1
                workDatabase.preferenceDao().insertPreference(PreferenceEntry("next_job_scheduler_id", next.toLong()))
                workDatabase.setTransactionSuccessful()
            } finally {
                workDatabase.endTransaction()
            }
            // If the read value is outside 0..max, for example 11 with max 10, the method returns
            // 0 and overwrites the counter with 1. That write happens after the transaction has
            // ended.
            if (current in 0..max) {
                jobId = current
            } else {
                (delegate as WorkDatabase).preferenceDao().insertPreference(PreferenceEntry("next_job_scheduler_id", 1L))
            }
        }
        return jobId
    }

    // Names and values alternate in the list; the last matching pair wins.
    fun findNameIgnoreCase(name: String): String? {
        val list = delegate as ArrayList<String>
        var e = list.size - 2
        // The scan starts at the last name slot and steps down by two, stopping at the bound h
        // computed by RangeUtils.lastElement. Only even indices are compared as names, and the
        // value is the next element.
        val h = RangeUtils.lastElement(e, 0, -2)
        if (h <= e) {
            while (true) {
                if (name.equals(list[e], ignoreCase = true)) return list[e + 1]
                if (e == h) break
                e -= 2
            }
        }
        return null
    }

    /**
     * Tries sources one after another until one completes, the call is canceled or no source is
     * left. A follow-up step is pushed to the front of pendingSources so that it is tried next.
     */
    override fun serialiseActions(): ResponseResult {
        var firstFailure: IOException? = null
        while (!(delegate as CallState).call.canceled) {
            try {
                val source = (delegate as CallState).nextSource()
                if (!source.isReady()) {
                    var step = source.connect()
                    // If the first connect attempt gives neither a next step nor a failure,
                    // connectFinal is tried before the result is examined.
                    if (step.next == null && step.failure == null) {
                        step = source.connectFinal()
                    }
                    val next = step.next
                    val failure = step.failure
                    // An IOException thrown here is caught by the catch below like any other
                    // connect failure, so it counts toward the retry logic.
                    if (failure != null) {
                        throw failure
                    }
                    if (next != null) {
                        (delegate as CallState).pendingSources.addFirst(next)
                        continue
                    }
                }
                return source.complete()
            } catch (e: IOException) {
                // The first failure is the one finally rethrown. Later failures are passed
                // together with it to cf_2.a.
                if (firstFailure == null) {
                    firstFailure = e
                } else {
                    cf_2.a(firstFailure, e)
                }
                // Once hasNext(null) reports no further source, the first recorded failure ends
                // the call.
                if (!(delegate as CallState).hasNext(null)) {
                    throw firstFailure
                }
            }
        }
        // Reached only when the loop sees the call's canceled flag set.
        throw IOException("Canceled")
    }

    /**
     * Keys the map by clazz and rejects a second initializer for the same clazz with
     * IllegalArgumentException.
     */
    fun putInitializer(
        clazz: kotlin.jvm.internal.e_2,
        initializer: Function1<*, *>
    ) {
        val initializers = delegate as LinkedHashMap<Any, Any>
        if (initializers.containsKey(clazz)) {
            throw IllegalArgumentException(
                "A `initializer` with the same `clazz` has already been added: " + clazz.c() + "."
            )
        }
        initializers[clazz] =
            ModelInitializer(
                clazz,
                initializer
            )
    }

    fun addHeaderLine(headerLine: String) {
        // The search starts at index 1, so a leading colon is never taken as the separator. For
        // example, "Host: x" becomes name "Host" and value " x", with no trimming.
        val index: Int = headerLine.indexOf(':', 1)
        if (index != -1) {
            addHeaderLenient(
                headerLine.substring(
                    0,
                    index
                ), headerLine.substring(index + 1)
            )
            return
        }
        // Reached only when no colon appears after the first character. ":abc" becomes an empty
        // name with value "abc". An empty line throws here, so callers must pass non-empty lines.
        if (headerLine[0] == ':') {
            addHeaderLenient("", headerLine.substring(1))
            return
        }
        // A line with no colon at all is stored entirely as the value, with an empty name.
        addHeaderLenient("", headerLine)
    }

    fun addHeaderLenient(
        fieldName: String,
        value: String
    ) {
        // Adds directly through nd_2.a with no checks in this method. addHeaderLine uses it for
        // raw lines.
        nd_2.a(this, fieldName, value)
    }

    fun setHeaderChecked(
        fieldName: String,
        value: String
    ) {
        // Runs nd_2.b on the name first. The header is added only if that call returns normally,
        // and existing entries with the same name are kept.
        nd_2.b(fieldName)
        addHeaderLenient(fieldName, value)
    }

    /**
     * Compares names without regard to case and removes each matching name together with the value
     * after it.
     */
    fun removeNameValue(name: String) {
        val list = delegate as ArrayList<String>
        var e = 0
        while (e < list.size) {
            if (name.equals(list[e], ignoreCase = true)) {
                list.removeAt(e)
                list.removeAt(e)
                // Stepping back by two cancels the advance below, so the element that has shifted
                // into index e is checked next.
                e -= 2
            }
            e += 2
        }
    }

    fun addHeaderChecked(
        fieldName: String,
        value: String
    ) {
        // Runs nd_2.b on the name and nd_2.c on the value before adding through nd_2.a.
        nd_2.b(fieldName)
        nd_2.c(value, fieldName)
        nd_2.a(this, fieldName, value)
    }

    fun onOverlayEvent(event: r01) {
        val overlay = delegate as f0_2
        val string = event.b
        val i: Int = event.a
        // A non-empty event string is copied into overlay.b unless the AdsSettings flag rj.Jc
        // reads true.
        if (!TextUtils.isEmpty(string)) {
            val flag: oj_2 = rj.Jc
            if (!(AdsSettings.INSTANCE.flagReader.read(flag) as Boolean)) {
                overlay.b = string
            }
        }

        // Codes 8152, 8153 and 8155 each call overlay.h with a fixed event name and an empty map.
        // Code 8157 clears three overlay fields, and 8160 to 8162 report a failure with the code
        // as the "error" entry. Any other code only has the string step above.
        when (i) {
            8152 -> {
                val hashMap = HashMap<String, String>()
                overlay.h("onLMDOverlayOpened", hashMap)
            }

            8153 -> {
                val hashMap2 = HashMap<String, String>()
                overlay.h("onLMDOverlayClicked", hashMap2)
            }

            8155 -> {
                val hashMap3 = HashMap<String, String>()
                overlay.h("onLMDOverlayClose", hashMap3)
            }

            8157 -> {
                overlay.b = null
                overlay.c = null
                overlay.a = false
            }

            8160, 8161, 8162 -> {
                val hashMap4 = HashMap<String, String>()
                hashMap4["error"] = i.toString()
                overlay.h("onLMDOverlayFailedToOpen", hashMap4)
            }

            else -> {
            }
        }
    }

    /**
     * Copies the current alternating list into an array, so later edits to the list do not change
     * the returned HeaderList.
     */
    fun toHeaderArray(): HeaderList {
        return HeaderList((delegate as ArrayList<String>).toTypedArray<String>())
    }

    /**
     * Returns false, after logging a warning, when no PackageManager is available or the lookup
     * throws. Otherwise it returns true only for a versionCode of at least 80837300.
     */
    fun isPlayStoreVersionSupported(): Boolean {
        val referrerClient = delegate as ReferrerClient
        val versionCode: Int
        try {
            val packageManager = PackageManagerProvider.get(referrerClient.context)
            if (packageManager == null) {
                val logger = referrerClient.logger
                ReferrerClient.checkInitialized(logger)
                logger.warnings.log(
                    "Failed to get PackageManager for Install Referrer Play Store compatibility check"
                )
                return false
            }
            versionCode = packageManager.getPackageInfo(128, "com.android.vending").versionCode
        } catch (e: Exception) {
            val logger = referrerClient.logger
            ReferrerClient.checkInitialized(logger)
            logger.warnings.logValue(
                e,
                "Failed to retrieve Play Store version for Install Referrer"
            )
            return false
        }
        return versionCode >= 80837300
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null or "" appId logs an error, if a client
     * exists, and drops the event.
     */
    override fun logEvent(appId: String?, eventName: String?, bundle: Bundle?) {
        val analyticsHost = delegate as AnalyticsHost
        if (TextUtils.isEmpty(appId)) {
            val referrerClient = analyticsHost.client
            if (referrerClient != null) {
                val logger = referrerClient.logger
                ReferrerClient.checkInitialized(logger)
                logger.errors.logValue(
                    eventName,
                    "AppId not known when logging event"
                )
            }
            return
        }
        // The event is not written here. A LogEventTask is handed to the host's scheduler.
        analyticsHost.scheduler().execute(LogEventTask(this, appId, eventName, bundle))
    }

    /**
     * Returns the original task unless it has failed with an ApiException whose status code gets
     * special handling. The task's exception is examined only when current.l() is false and the
     * task is not canceled.
     */
    override fun resolveAppSetId(task: Task<*>): Any {
        var current: Task<*> = task
        val multiKindHolder = delegate as MultiKindHolder
        if (!current.l() && !(current as TaskImpl).canceled) {
            val exception = current.exception
            if (exception is ApiException) {
                val statusCode = exception.a.a
                // Status codes 43001, 43002, 43003 and 17 start a new fetch. 43000 and 15 produce
                // a failed task with a fixed message, and any other code returns the original
                // failed task.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        return TaskUtils.forException(
                            Exception(
                                "Failed to get app set ID due to an internal error. Please try again later."
                            )
                        )
                    }
                    if (statusCode == 15) {
                        return TaskUtils.forException(
                            Exception(
                                "The operation to get app set ID timed out. Please try again later."
                            )
                        )
                    }
                } else {
                    current = (multiKindHolder.source as AppSetIdClient).fetchAppSetId()
                }
            }
        }
        return current
    }

    /**
     * A null obj returns before anything is fed to the digest, not even keyBytes.
     */
    override fun updateDigest(
        keyBytes: ByteArray,
        obj: Any?,
        messageDigest: MessageDigest
    ) {
        val intValue = obj as Int? ?: return
        messageDigest.update(keyBytes)
        // The one 4-byte buffer is shared by all calls. The lock and the reset to position 0 keep
        // putInt from writing past the end on later calls. The int is written big-endian by
        // default, so 1 becomes bytes 00 00 00 01.
        synchronized(delegate as ByteBuffer) {
            (delegate as Buffer).position(0)
            messageDigest.update(
                (delegate as ByteBuffer).putInt(intValue).array()
            )
        }
    }

    /**
     * Passes the initializers in the order putInitializer added them, because the map keeps
     * insertion order.
     */
    fun buildInitializers(): ViewModelFactory {
        val initializers =
            (delegate as LinkedHashMap<*, *>).values
        val array = (initializers as Collection<ModelInitializer>).toTypedArray()
        return ViewModelFactory(*array)
    }

    override fun getReflectType(): Type {
        return delegate as Type
    }

    /**
     * Copies only the left, top and right insets to the layout. It returns the same insets object
     * unchanged, so the insets are not consumed.
     */
    override fun applyWindowInsets(
        view: View?,
        insets: InsetsCompat
    ): InsetsCompat {
        val layout = delegate as InsetsLayout
        layout.insetLeft = insets.leftInset()
        layout.insetTop = insets.topInset()
        layout.insetRight = insets.rightInset()
        layout.updateInsets()
        return insets
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Width and height both report the collapsed size, so the collapsed shape is square.
     */
    override fun getWidth(): Int {
        return (delegate as ExtendedFloatingActionButton).getCollapsedSize()
    }

    override fun getButtonSize(): Int {
        return (delegate as ExtendedFloatingActionButton).getCollapsedSize()
    }

    override fun getButtonPadding(): Int {
        return (delegate as ExtendedFloatingActionButton).getCollapsedPadding()
    }

    /**
     * Builds new params each time from the collapsed size and does not read the button's own
     * params.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val extendedFloatingActionButton = delegate as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(
            extendedFloatingActionButton.getCollapsedSize(),
            extendedFloatingActionButton.getCollapsedSize()
        )
    }

    override fun getButtonPaddingEnd(): Int {
        return (delegate as ExtendedFloatingActionButton).getCollapsedPadding()
    }

    override fun onMenuItemOpened(menu: MenuModel): Boolean {
        val drawerState = delegate as DrawerState
        // Only the root menu is forwarded, and only when the state has an action bar, the window
        // callback exists and the state is not destroyed. The method returns true in every case.
        if (menu === menu.getRootMenu() && drawerState.hasActionBar) {
            val windowCallback: Window.Callback? =
                drawerState.window.callback
            if (windowCallback != null && !drawerState.destroyed) {
                windowCallback.onMenuOpened(
                    108,
                    menu
                )
            }
        }
        return true
    }

    /**
     * Type 5 always returns the shared FixedEntry. Any other type lazily creates one SharedEntry
     * in delegate and returns the same one afterwards.
     */
    override fun getInitializerCache(type: Int): Entry {
        if (type == 5) {
            return FixedEntry.INSTANCE
        }
        if (delegate as SharedEntry? == null) {
            delegate = SharedEntry()
        }
        return delegate as SharedEntry
    }

    override fun getHostActivity(): Activity {
        return delegate as Activity
    }

    override fun onSuccessListener(result: Any) {
        when (this.kind) {
            // The page-holder path ignores result and only posts a SessionResetRunnable to the UI
            // thread.
            3 -> {
                val holder = delegate as PageViewHolder
                runOnUiThread(SessionResetRunnable(false, holder))
            }

            else -> {
                val bitmap = result as Bitmap
                val zoomView: PdfZoomView = delegate as PdfZoomView
                // Nothing happens while zoomView.m is true.
                if (!zoomView.m) {
                    // When secondPage is set, the bitmap is stored in k and its size is copied
                    // onto firstPage instead of being shown directly.
                    if (zoomView.secondPage != null) {
                        zoomView.k = bitmap
                        zoomView.firstPage?.width = bitmap.width
                        zoomView.firstPage?.height = bitmap.height
                        if (PdfZoomView.j(zoomView) != null) {
                            PdfZoomView.k(zoomView)
                        }
                    } else {
                        // Otherwise the bitmap is shown as the view's drawable, p (if set) is
                        // notified with UnitValue, and then g() and a redraw follow.
                        zoomView.setImageDrawable(
                            BitmapDrawable(
                                zoomView.resources,
                                bitmap
                            )
                        )
                        zoomView.p?.onSuccessListener(UnitValue.INSTANCE)
                        zoomView.g()
                        zoomView.postInvalidate()
                    }
                }
            }
        }
    }

    override fun getCallFactory(): CallState {
        return delegate as CallState
    }

    /**
     * Each call asks the factory delegate again and converts its result to the requested boundary
     * interface with BoundaryCaster.
     */
    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return BoundaryCaster.cast(
            ProfileStoreBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getProfileStore()
        ) as ProfileStoreBoundaryInterface
    }

    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface {
        return BoundaryCaster.cast(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    override fun getSupportedFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCaster.cast(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as StaticsBoundaryInterface
    }

    override fun startActivityForResult(intent: Intent?, i: Int) {
        (delegate as Activity).startActivityForResult(intent, i)
    }

    /**
     * For a submenu, the search target becomes the root menu, and the panel found is closed
     * completely after onPanelClosed is reported.
     */
    override fun onMenuModeChanged(menu: MenuModel, allMenusAreClosing: Boolean) {
        val drawerState = delegate as DrawerState
        var target: MenuModel = menu
        val root: MenuModel = menu.getRootMenu()
        val closeAll: Boolean = root !== menu
        if (closeAll) {
            target = root
        }
        val layoutParamsHolderArr = drawerState.panels
        val length = layoutParamsHolderArr?.size ?: 0
        var layoutParamsHolder: LayoutParamsHolder? = null
        // Uses the first panel whose menu is the same object as the target. If there are no panels
        // or no match, nothing is closed.
        for (i in 0 until length) {
            val candidate = layoutParamsHolderArr!![i]
            if (candidate != null && candidate.menu === target) {
                layoutParamsHolder = candidate
                break
            }
        }
        if (layoutParamsHolder != null) {
            if (closeAll) {
                drawerState.callOnPanelClosed(layoutParamsHolder.featureId, layoutParamsHolder, root)
                drawerState.closePanel(layoutParamsHolder, true)
                return
            }
            // For a root menu, the caller's allMenusAreClosing flag is passed on to closePanel
            // unchanged.
            drawerState.closePanel(layoutParamsHolder, allMenusAreClosing)
        }
    }

    /**
     * Suspends until the advert flow finishes, then returns Unit. A ResumableTask wraps the
     * intercepted continuation, and prepare runs before any branch can resume it.
     */
    fun awaitAdvertDisplay(fragment: m1_2, continuation: ContinuationHandle): Any? {
        val resumable = ResumableTask(1, ContinuationUtils.intercepted(continuation))
        resumable.prepare()
        val readerSession = delegate as ReaderSession
        val readerListener: ReaderListener? = readerSession.readerListener
        val unit = UnitValue.INSTANCE
        if (readerListener != null && readerListener.canOpenAdvert()) {
            val advertDurationInSeconds = readerSession.readerSettings.advertDurationInSeconds
            // A null advert duration counts as 0, which skips the advert and resumes immediately.
            if ((advertDurationInSeconds ?: 0) > 0) {
                val pageAdRepository: PageAdRepository? = readerSession.pageAdRepository
                // Only this branch leaves the task unresumed. The product lookup receives the task
                // through both of its listeners, which must resume it later.
                if (pageAdRepository != null && !pageAdRepository.didPresentPageAd) {
                    readerSession.productRepository.getProduct(
                        ProductResultListener(7, fragment, resumable),
                        androidx.fragment.app.s_2(15, resumable)
                    )
                } else {
                    resumable.resumeWith(unit)
                }
            } else {
                resumable.resumeWith(unit)
            }
        } else {
            resumable.resumeWith(unit)
        }
        // COROUTINE_SUSPENDED is returned as-is so the caller suspends. Any other result means the
        // task was already resumed, and Unit is returned.
        val result = resumable.awaitResult()
        if (result === SuspendState.COROUTINE_SUSPENDED) {
            return result
        }
        return unit
    }

    override fun onPageScrolled(position: Int, offset: Float) {
    }

    /**
     * The page-holder path resets the session on the UI thread, then passes the error to
     * holder.onError on the calling thread.
     */
    override fun onFailure(readerError: ReaderError) {
        when (this.kind) {
            3 -> {
                val holder = delegate as PageViewHolder
                runOnUiThread(SessionResetRunnable(false, holder))
                holder.onError.invoke(readerError)
            }

            else -> {
                val pdfZoomView: PdfZoomView = delegate as PdfZoomView
                if (!pdfZoomView.m) {
                    // When o still equals n, the view runs g() and redraws before deciding whether
                    // to retry.
                    if (pdfZoomView.o == pdfZoomView.n) {
                        pdfZoomView.g()
                        pdfZoomView.postInvalidate()
                    }
                    // The post-decrement tests the value before lowering it. Starting from 2, two
                    // failures schedule a retry, and the third reaches p.onFailure.
                    if (pdfZoomView.o-- > 0) {
                        Log.i(
                            "PdfZoomView",
                            "Try again..."
                        )
                        PdfTiledZoomRenderer.tileManager.reset(pdfZoomView.context)
                        // Each retry resets the shared tile manager and posts a ZoomPageLoader to
                        // the main thread after 1000 ms.
                        Handler(Looper.getMainLooper()).postDelayed(
                            ZoomPageLoader(pdfZoomView, 0),
                            1000L
                        )
                    } else {
                        pdfZoomView.p?.onFailure(readerError)
                    }
                }
            }
        }
    }

    /**
     * Returns the future at once. The call runs asynchronously, and the CallbackBridge finishes
     * the future when the call reports back.
     */
    override fun createFlowHolder(call: RemoteCall): Any {
        val future = CallFuture(call)
        call.enqueue(
            CallbackBridge(
                future,
                0
            )
        )
        return future
    }
}
