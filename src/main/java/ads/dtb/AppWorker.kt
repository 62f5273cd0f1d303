package ads.dtb

import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.o1_2
import api34.OptionsApi34
import api36.OptionsApi36
import appopen.OpeningAdLoader
import bidding.AdCallback
import bidding.AdError
import bidding.AdSlot
import bidding.BidTargeting
import broadcast.LocalBroadcasts
import com.facebook.login.widget.LoginButton
import com.google.android.gms.ads.admanager.AdManagerAdRequest.Builder
import com.google.android.gms.internal.ads.a31
import com.google.android.gms.internal.ads.ax1
import com.google.android.gms.internal.ads.b_2
import com.google.android.gms.internal.ads.ex1
import com.google.android.gms.internal.ads.hh_2
import com.google.android.gms.internal.ads.j2_2
import com.google.android.gms.internal.ads.o6_2
import com.google.android.gms.internal.ads.q6_2
import com.google.android.gms.internal.ads.q9_2
import com.google.android.gms.internal.ads.qp1
import com.google.android.gms.internal.ads.r2_2
import com.google.android.gms.internal.ads.uw1
import com.google.android.gms.internal.ads.v21
import com.google.android.gms.internal.ads.w1
import com.google.android.gms.internal.ads.ww1
import com.google.android.gms.internal.ads.x31
import com.google.android.gms.internal.ads.y21
import com.google.android.gms.internal.ads.zzash
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.v0_2
import diskcache.CacheEntry
import diskcache.DiskCache
import diskcache.ErrorCatchingSink
import fbsdk.SdkChecks
import fbsdk.TokenChangeReceiver
import journal.JournalDiskCache
import journal.JournalEntry
import keys.KeyValueStore
import lrucache.LruDiskCache
import lrucache.LruEntry
import metadata.UserMetadata
import org.json.JSONException
import org.json.JSONObject
import requests.ManagedAdRequest
import runnables.KeysWriteTask
import sdkcore.SdkContext
import serial.QueuedTask
import serial.SerialRunnable
import session.TabSession
import storage.DataSink
import storage.DiscardingSink
import storage.FilePath
import support.PreferenceStore
import support.TabDefaults
import tabs.TabCallback
import util.Checks
import util.ResultHolder
import workers.BackgroundWorkers
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * One class plays several unrelated roles, chosen by kind. The meaning of target, owner, holder
 * and flag depends on which constructor ran, so each method only works on an instance built for
 * its role.
 */
class AppWorker : w1, ex1, AdCallback {
    // Selects which of the roles below this instance plays; set by the constructor.
    var kind: Int = 0
    var target: Any? = null
    var owner: Any? = null
    var holder: Any? = null
    var flag: Boolean = false

    override public fun onResponse(dtbAdResponse: AppWorker) {
        val builder: Builder = Builder(2)
        // Bid targeting is added only when the response carries values. onError loads the same
        // request without it.
        if ((dtbAdResponse.holder as HashMap<*, *>).size > 0) {
            BidTargeting.applyTo(dtbAdResponse, builder)
        }
        val loader = owner as OpeningAdLoader
        OpeningAdLoader.prepareRequest(builder)
        builder.addCustomTargeting("site_report", "demo-reader|ouverture|||ouverture")
        OpeningAdLoader.loadAd(loader, target as Context, ManagedAdRequest(builder), flag, holder as Function0<*>)
    }

    /**
     * Builds one uw1 per index j below group.a. Each gets support[j] and the shared ww1.
     */
    override public fun b(rendererIndex: Int, group: hh_2, support: IntArray): x31 {
        val parameters: ax1 = owner as ax1
        val ww1_: ww1 = ww1(target as b_2, parameters)
        val rendererSupport: Int = (holder as IntArray)[rendererIndex]
        val emptyList: y21 = a31.b
        qp1.u(4, "initialCapacity")
        var os: Array<Any?> = arrayOfNulls<Any>(4)
        var count: Int = 0
        var j: Int = 0
        while (j < group.a) {
            val info = uw1(rendererIndex, group, j, parameters, support[j], flag, ww1_)
            val needed: Int = count + 1
            // Grows the array when full. It starts at 4 slots and is copied to the size v21.d
            // returns.
            val capacity: Int = v21.d(os.size, needed)
            if (capacity > os.size) {
                os = Arrays.copyOf(os, capacity)
            }
            os[count] = info
            j++
            count = needed
        }

        return a31.q(count, os)
    }

    override public fun onError(adError: AdError) {
        val loader = owner as OpeningAdLoader
        val request = OpeningAdLoader.prepareRequest(Builder(2))
        request.addCustomTargeting("site_report", "demo-reader|ouverture|||ouverture")
        OpeningAdLoader.loadAd(loader, target as Context, ManagedAdRequest(request), flag, holder as Function0<*>)
    }

    fun abortEdit() {
        val entry: CacheEntry = target as CacheEntry
        // Only the entry's current editor may abort. If the cache is already closed, the edit is
        // completed as failed at once. Otherwise the entry is only marked orphaned.
        if (entry.currentEditor == this) {
            val cache: DiskCache = holder as DiskCache
            if (cache.closed) {
                cache.completeEdit(this, false)
                return
            }
            entry.orphaned = true
        }
    }

    /**
     * Type 3 outputs are wrapped once per id and cached, so repeated calls with the same id return
     * the same wrapper. Any other type is passed straight through and sets flag.
     */
    override public fun k(id: Int, type: Int): r2_2 {
        val output: w1 = target as w1
        if (type != 3) {
            this.flag = true
            return output.k(id, type)
        }
        val outputs = holder as SparseArray<q6_2>
        val existing: q6_2? = outputs.get(id)
        if (existing != null) {
            return existing
        }
        val created = q6_2(output.k(id, 3), owner as o6_2)
        outputs.put(id, created)
        return created
    }

    override public fun f() {
        (target as w1).f()
        // Only when a non-type-3 output was requested is i set on every cached wrapper.
        if (this.flag) {
            var i = 0
            while (i < (holder as SparseArray<*>).size()) {
                ((holder as SparseArray<*>).valueAt(i) as q6_2).i = true
                i++
            }
        }
    }

    override public fun m(output: j2_2) {
        (target as w1).m(output)
    }

    fun buildCustomTabsIntent(): ResultHolder {
        val intent: Intent = target as Intent
        // The session extra must exist, even with a null binder, before the intent is used.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
        }

        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.flag)
        intent.putExtras(Bundle())

        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)

        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 24) {
            val string: String? = g4_2.g()
            if (!TextUtils.isEmpty(string)) {
                val bundle2: Bundle
                if (intent.hasExtra("com.android.browser.headers")) {
                    bundle2 = intent.getBundleExtra("com.android.browser.headers")!!
                }
                else {
                    bundle2 = Bundle()
                }

                // A caller-supplied Accept-Language header is never overwritten.
                if (!bundle2.containsKey("Accept-Language")) {
                    bundle2.putString("Accept-Language", string)
                    intent.putExtra("com.android.browser.headers", bundle2)
                }
            }
        }

        if (sdkInt >= 34) {
            // One ActivityOptions is created lazily and shared by the API 34 and 36 steps. Below
            // 34, the options bundle is null unless holder was already set.
            if (holder == null) {
                holder = ActivityOptions.makeBasic()
            }

            OptionsApi34.apply(holder as ActivityOptions)
        }

        if (sdkInt >= 36) {
            if (holder == null) {
                holder = ActivityOptions.makeBasic()
            }

            // Background interaction stays enabled unless the intent explicitly disables it.
            val z: Boolean = !intent.getBooleanExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", false)
            OptionsApi36.apply(holder as ActivityOptions, z)
        }

        val activityOptions: Bundle? = (holder as ActivityOptions?)?.toBundle()

        return ResultHolder(3, intent, activityOptions)
    }

    fun getDirtyFile(): File {
        synchronized(holder as JournalDiskCache) {
            val entry: JournalEntry = target as JournalEntry
            if (entry.currentEditor !== this) {
                throw IllegalStateException()
            }
            // Same rule as openSource: owner exists only when the entry was not readable.
            if (!entry.readable) {
                (owner as BooleanArray)[0] = true
            }

            val file: File = entry.dirtyFiles[0]
            (holder as JournalDiskCache).directory.mkdirs()
            return file
        }
    }

    fun getEntryFile(i: Int): FilePath? {
        val cache = holder as LruDiskCache
        synchronized(cache.lock) {
            if (this.flag) {
                throw IllegalStateException("editor is closed")
            }

            (owner as BooleanArray)[i] = true
            val path: FilePath? = (target as LruEntry).dirtyFiles.get(i) as FilePath?
            v0_2.a(cache.fileSystem, path)
            return path
        }
    }

    fun closeEditor() {
        when (kind) {
            6 -> { JournalDiskCache.completeEdit(holder as JournalDiskCache, this, false) }
            else -> {
                val cache = holder as DiskCache
                synchronized(cache) {
                    // A second close throws. The edit is completed as failed only while this is
                    // still the entry's editor, and flag then marks this editor closed.
                    if (this@AppWorker.flag) {
                        throw IllegalStateException("Check failed.")
                    }
                    if ((this@AppWorker.target as CacheEntry).currentEditor == this@AppWorker) {
                        cache.completeEdit(this, false)
                    }

                    this@AppWorker.flag = true
                }
            }
        }
    }

    fun addPendingRequest(slot: AdSlot) {
        val slots = holder as HashMap<Any?, MutableList<AdSlot>?>
        val key = slot.key
        // Slots are grouped by key. The list is created when the first slot for that key arrives.
        if (slots.get(key) == null) {
            slots.put(key, ArrayList<AdSlot>())
        }
        slots.get(key)!!.add(slot)
    }

    fun openSource(i: Int): DataSink {
        val cache = holder as DiskCache
        synchronized(cache) {
            if (this@AppWorker.flag) {
                throw IllegalStateException("Check failed.")
            }
            val entry = this@AppWorker.target as CacheEntry
            if (entry.currentEditor == this@AppWorker) {
                // owner is null for entries that were already readable, so written indexes are
                // recorded only for new entries.
                if (!entry.readable) {
                    (this@AppWorker.owner as BooleanArray)[i] = true
                }

                val path = entry.dirtyFiles.get(i) as FilePath
                val sink: DataSink = try {
                    val fileSystem = cache.fileSystem
                    fileSystem.openSink(path, false)
                } catch (e: FileNotFoundException) {
                    return DiscardingSink()
                }
                return ErrorCatchingSink(sink, o1_2(7, cache, this))
            }

            // A stale editor gets a sink that drops everything, so the entry's files are left
            // untouched.
            return DiscardingSink()
        }
    }

    fun tryAddEntry(key: String, value: String): Boolean {
        synchronized(this) {
            // If the store rejects the value, nothing is marked or scheduled and the caller gets
            // false.
            if (!(this@AppWorker.target as AtomicMarkableReference<KeyValueStore>).reference.setValue(key, value)) {
                return false
            }
            val marked = this@AppWorker.target as AtomicMarkableReference<KeyValueStore>
            // Keeps the same store and sets the mark, flagging that it has changes not yet
            // written.
            marked.set(marked.reference, true)
        }
        val task = KeysWriteTask(18, this@AppWorker)
        val pending = owner as AtomicReference<Any?>
        // Only one write task may be pending at a time. If the slot is already taken, the loop
        // exits and returns true, because the queued task will still write the store. It retries
        // only if the slot was cleared between the failed swap and the read.
        do {
            if (pending.compareAndSet(null, task)) {
                ((holder as UserMetadata).workers as BackgroundWorkers).diskWriter.submit(task)
                return true
            }
        } while (pending.get() == null)
        return true
    }

    @Throws(JSONException::class)
    fun parseAdKeywords(obj: JSONObject) {
        val hashMap: HashMap<String, Any?> = (target as HashMap<String, Any?>)
        val iterator: Iterator<String> = obj.keys()

        while (iterator.hasNext()) {
            val key = iterator.next()
            val jSONArray = obj.getJSONArray(key)
            if (jSONArray != null) {
                var i = 0
                while (i < jSONArray.length()) {
                    // A key gets a list only when its array has at least one element. Each element
                    // is stored as a string.
                    if (hashMap[key] == null) {
                        hashMap[key] = ArrayList<Any?>()
                    }

                    (hashMap[key] as MutableList<Any?>).add(jSONArray.getString(i))
                    i++
                }
            }
        }
    }

    /**
     * While flag is true a task is in flight, so new work is queued rather than run. Tasks
     * therefore run one at a time, in the order they were submitted.
     */
    fun enqueueSerial(runnable: Runnable, executor: Executor) {
        synchronized(target!!) {
            if (flag) {
                (owner as ArrayDeque<QueuedTask>).add(QueuedTask(runnable, executor))
                return
            }
            flag = true
        }
        executeSafely(runnable, executor)
    }

    fun executeSafely(runnable: Runnable, executor: Executor) {
        val task = SerialRunnable(0, this, runnable)
        try {
            executor.execute(task)
        } catch (_: RejectedExecutionException) {
            scheduleNext()
        }
    }

    fun scheduleNext() {
        // When the queue is empty, flag is cleared so the next enqueueSerial runs directly. The
        // task is removed under the lock but executed outside it.
        val q1: QueuedTask = synchronized(target!!) {
            if ((owner as ArrayDeque<QueuedTask>).isEmpty()) {
                flag = false
                return
            }
            (owner as ArrayDeque<QueuedTask>).remove()
        }
        val executor: Executor = q1.executor
        executeSafely(q1.runnable, executor)
    }

    fun commitResult(z: Boolean) {
        val cache = holder as LruDiskCache
        synchronized(cache.lock) {
            // Committing or closing twice throws. completeEdit runs only while this is still the
            // current editor.
            if (flag) {
                throw IllegalStateException("editor is closed")
            }
            if ((target as LruEntry).currentEditor == this) {
                LruDiskCache.completeEdit(cache, this, z)
            }
            flag = true
        }
    }

    fun commitSuccess() {
        val cache = holder as DiskCache
        synchronized(cache) {
            if (flag) {
                throw IllegalStateException("Check failed.")
            }
            if ((target as CacheEntry).currentEditor == this) {
                cache.completeEdit(this, true)
            }
            flag = true
        }
    }

    fun getStoredValue(): String? {
        // The value is read once and cached. flag is set even when the stored value is null, so a
        // missing key is not read again.
        if (!this@AppWorker.flag) {
            this@AppWorker.flag = true
            val store = holder as PreferenceStore
            val key = owner as String
            this@AppWorker.target = store.preferences().getString(key, null)
        }
        return target as String?
    }

    fun putStoredValue(v: String?) {
        val editor: SharedPreferences.Editor = (holder as PreferenceStore).preferences().edit()
        editor.putString(owner as String, v)
        // apply() writes in the background, but the cache is updated right away, so later reads
        // see the new value.
        editor.apply()
        target = v
    }

    constructor(base: b_2, parameters: ax1, flag: Boolean, values: IntArray) {
        kind = 4
        this.target = base
        this.owner = parameters
        this.flag = flag
        this.holder = values
    }

    constructor(e: zzash) {
        kind = 3
        this.flag = false
        this.target = null
        this.owner = null
        this.holder = e
    }

    constructor(id: Any?, serviceOrigin: q9_2?) {
        kind = 3
        this.flag = false
        this.target = id
        this.owner = serviceOrigin
        this.holder = null
    }

    constructor(type: Int) {
        kind = type
        if (type == 9) {
            SdkChecks.requireInitialized()
            val receiver = TokenChangeReceiver(8, this)
            this.target = receiver
            val broadcasts = LocalBroadcasts.getInstance(SdkContext.applicationContext())
            this.owner = broadcasts

            // Registers the token-change receiver once. flag records the registration.
            if (!this.flag) {
                val intentFilter = IntentFilter()
                intentFilter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED")
                broadcasts.registerReceiver(receiver, intentFilter)
                this.flag = true
            }
        }
        else if (type == 11) {
            this.target = Intent("android.intent.action.VIEW")
            this.owner = TabDefaults(18)
            this.flag = true
        }
        else if (type == 12) {
            this.target = Any()
            this.owner = ArrayDeque<QueuedTask>()
            this.holder = AtomicReference<Any?>()
        }
    }

    constructor(output: w1, listener: o6_2) {
        kind = 2
        this.target = output
        this.owner = listener
        this.holder = SparseArray<q6_2>()
    }

    constructor(store: PreferenceStore, id: String) {
        kind = 10

        this.holder = store

        Checks.checkNotEmpty(id)
        this.owner = id
    }

    constructor(activity: OpeningAdLoader, lifecycleOwner: Context?, extrasFragment: Boolean, isFragment: Function0<*>) {
        kind = 13

        this.owner = activity
        this.target = lifecycleOwner
        this.flag = extrasFragment
        this.holder = isFragment
    }

    constructor(metadata: UserMetadata, dev: Boolean) {
        kind = 5

        this.holder = metadata
        this.owner = AtomicReference<Any?>(null)

        this.flag = dev

        // The store is built with capacity 8192 when dev is true and 1024 otherwise.
        val store = KeyValueStore(if (dev) 8192 else 1024)
        this.target = AtomicMarkableReference<KeyValueStore>(store, false)
    }

    constructor(context: Context, appId: String, toolState: ResultHolder, expectedResult: Boolean) {
        kind = 0

        this.target = context
        this.owner = appId
        this.holder = toolState
        this.flag = expectedResult
    }

    constructor(loginButton: LoginButton) : this(9) {
        this.holder = loginButton
    }

    constructor(cache: LruDiskCache, entry: LruEntry) {
        kind = 7
        this.holder = cache
        this.target = entry
        this.owner = BooleanArray(2)
    }

    constructor(cache: JournalDiskCache, entry: JournalEntry) {
        kind = 6
        this.holder = cache
        this.target = entry
        // Readable entries get no written-index array. The other editor methods rely on this null.
        this.owner = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    constructor(session: TabSession?) {
        kind = 11
        val intent = Intent("android.intent.action.VIEW")
        this.target = intent
        this.owner = TabDefaults(18)
        this.flag = true
        // Without a session the intent has no package set and carries no session binder.
        if (session != null) {
            intent.setPackage((session.componentName as ComponentName).packageName)
            val callback = session.callback as TabCallback
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", callback)
            intent.putExtras(bundle)
        }
    }

    constructor(cache: DiskCache, entry: CacheEntry) {
        kind = 8
        this.holder = cache
        this.target = entry
        // Same rule as the journal editor, with two indexes for a new entry.
        this.owner = if (entry.readable) null else BooleanArray(2)
    }

    companion object {
        const val DEFAULT_KIND = 0
    }
}
