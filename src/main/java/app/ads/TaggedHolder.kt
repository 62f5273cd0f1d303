package app.ads

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.cache.BoundedCache
import app.coordinator.ChildLayoutParams
import app.data.DataSink
import app.db.SchemaCheckResult
import app.dismiss.DismissCallback
import app.download.DownloadController
import app.enums.EnumValues
import app.events.EventCallback
import app.fab.ButtonDimensions
import app.face.ContextSupplier
import app.io.StreamUtils
import app.listeners.TaskRunnable
import app.netlog.HashUtils
import app.netlog.JsonParamsWriter
import app.pdf.StateReader
import app.pdf.TypeHolder
import app.platform.DeprecatedParamParser
import app.platform.ServerConfig
import app.push.PushRegistrar
import app.reader.PageViewHolder
import app.schema.SchemaColumn
import app.schema.SchemaForeignKey
import app.schema.SchemaIndex
import app.schema.SchemaTable
import app.sdk.SdkContext
import app.sqlite.SqlDatabase
import app.state.ObservableValue
import app.storage.FileStore
import app.stream.HandleCallback
import app.stream.Source
import app.stream.SourceAdapter
import app.stream.SourceHandle
import app.transcode.ConverterEntry
import app.transcode.PassThroughConverter
import app.transcode.ResourceConverter
import app.ui.AnalyticsHost
import app.ui.ResponseListener
import app.view.InsetsCompat
import app.view.ProxyListener
import app.zoom.SingleTapListener
import app.zoom.callbacks.ZoomPageLoader
import com.google.android.gms.internal.mlkit_vision_face_bundled.uf_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.vf_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.xf_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.gson.internal.bind.TreeTypeAdapter
import com.google.gson.reflect.TypeToken
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.repository.BaseListener
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

// Multi-purpose holder: `kind` selects which role it plays and what `payload` contains.
class TaggedHolder(
    @JvmField val kind: Int,
    @JvmField var payload: Any?
) : ProxyListener,
    SingleTapListener,
    BaseListener,
    com.google.gson.s_2,
    com.google.gson.m_2,
    EventCallback,
    StateReader,
    ButtonDimensions,
    TypeHolder,
    ResponseListener,
    DataSink,
    SourceAdapter,
    JsonParamsWriter {
    /**
     * Kinds 8, 16, 24 and 27 only seed the payload, and 22 leaves it null. Any other kind,
     * including the 0 used by getInstance, loads the JSON config at once and then queues
     * TaskRunnable(6, this) on the shared executor.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            8 -> { this.payload = AtomicInteger(0) }
            16 -> { this.payload = BoundedCache(500L) }
            22 -> { }
            24 -> { this.payload = PushRegistrar(26) }
            27 -> { this.payload = ArrayList<Any>() }
            else -> {
                val context = AppContextHolder.context
                if (context != null) {
                    val file = File(context.getFilesDir().getAbsolutePath() + "/config")
                    // The directory is created only when nothing at all exists at that path. A
                    // plain file with that name is left as it is. With no context this step is
                    // skipped, and readConfigFile then returns null, so the bundled default is
                    // used.
                    if (!file.isDirectory() && !file.exists()) { file.mkdir() }
                }
                this.loadConfig()
                TaskExecutor.instance.execute(TaskRunnable(6, this))
            }
        }
    }

    constructor(bundle: Bundle?, action: String) : this(6, null) {
        var bundle = bundle
        // A null bundle is replaced with an empty one, so the URI builder always gets a bundle.
        if (bundle == null) {
            bundle = Bundle()
        }
        val values = EnumValues.ordinals(2)
        val list = ArrayList<String>(values.size)
        for (v in values) {
            // EnumValues ordinals map as 1 to context_choose and 2 to join_tournament. Any other
            // ordinal throws NullPointerException before the URI is built.
            val str = when (v - 1) {
                0 -> "context_choose"
                1 -> "join_tournament"
                else -> throw NullPointerException()
            }
            list.add(str)
        }
        val url: Uri
        // Listed actions go to fb.gg with a bare /dialog path. All others go to the dialog
        // authority with the Graph API version prefixed to the path.
        if (list.contains(action)) {
            url = DeprecatedParamParser.buildUri(String.format("%s", "fb.gg"), "/dialog/$action", bundle)
        } else {
            url = DeprecatedParamParser.buildUri(ServerConfig.getDialogAuthority(), SdkContext.getGraphApiVersion() + "/dialog/$action", bundle)
        }
        this.payload = url
    }

    constructor(context: Context) : this(26, null) {
        val flags: Byte = ((1 or 2).toByte())
        if (flags == ((1 or 2).toByte())) {
            val settings = uf_2()
            val contextSupplier = ContextSupplier(context)
            // Kind 26. The payload becomes a DownloadController built around this context.
            this.payload = DownloadController(27, xf_2(context, contextSupplier, vf_2(context, settings, 0)))
        } else {
            val sb = StringBuilder()
            if ((flags.toInt() and 1) == 0) {
                sb.append(" enableFirelog")
            }
            if ((flags.toInt() and 2) == 0) {
                sb.append(" firelogEventType")
            }
            throw IllegalStateException("Missing required properties:" + sb.toString())
        }
    }

    constructor(fileStore: FileStore) : this(10, null) {
        // Kind 10. The payload is the cached settings file read by readCachedSettings.
        this.payload = File(fileStore.rootDir as File, "com.crashlytics.settings.json")
    }

    fun hideAndDismiss(view: View) {
        // 8 is View.GONE. The view is hidden only while attached, but the dismiss callback fires
        // in every case.
        if (view.getParent() != null) { view.setVisibility(8) }
        (this.payload as DismissCallback).onDismiss(0)
    }

    /**
     * Requires a kind-24 holder, whose payload is a PushRegistrar.
     */
    fun clearValue() { ((this.payload as PushRegistrar).target as ObservableValue).set(null) }

    override fun onSingleTap() {
        (this.payload as PageViewHolder).onClickListener.invoke()
    }

    override fun getExtraSpace(): Int { return (this.payload as ExtendedFloatingActionButton).b0 }
    override fun getMargin(): Int { return (this.payload as ExtendedFloatingActionButton).M }
    override fun getContentHeight(): Int { return (this.payload as ExtendedFloatingActionButton).getMeasuredHeight() }
    override fun getWidth(): Int {
        val fab = (this.payload as ExtendedFloatingActionButton)
        // Example: a measured width of 200 with 16 padding on each side gives 168 plus M plus b0.
        return (fab.getMeasuredWidth() - fab.getPaddingStart() - fab.getPaddingEnd()) + fab.M + fab.b0
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // -2 is WRAP_CONTENT for both width and height.
        return ViewGroup.LayoutParams(-2, -2)
    }

    override fun e(q: com.google.gson.q?, type: Type?): Any? {
        val gson = (this.payload as TreeTypeAdapter).c
        val token = TypeToken.get(type)
        return gson.d(com.google.gson.internal.bind.d_2(q), token)
    }

    override fun getType(): Type { return this.payload as Type }

    override fun writeParams(writer: android.util.JsonWriter) {
        writer.name("params").beginObject()
        val bytes = this.payload as ByteArray
        val length = bytes.size
        val encoded = Base64.encodeToString(bytes, 0)

        // The cut-off compares the raw byte count, not the Base64 length. For example, 9,999 bytes
        // are inlined as Base64, while 10,000 bytes are replaced by an MD5 of the encoded text.
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded string.
        if (length < 10000) { writer.name("body").value(encoded) }
        else {
            val digest = HashUtils.digest(encoded, "MD5")
            // When the digest comes back null, neither body nor bodydigest is written. Only
            // bodylength remains.
            if (digest != null) { writer.name("bodydigest").value(digest) }
        }
        // This is always the raw byte count, written whichever branch above ran.
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    @Synchronized
    fun findTranscoder(dataClass: Class<*>, resultClass: Class<*>): ResourceConverter {
        // A data class that already satisfies the result type gets the pass-through converter,
        // whatever is registered.
        if (resultClass.isAssignableFrom(dataClass)) { return PassThroughConverter.instance }
        // Entries are tried in list order and the first match wins. Registration order therefore
        // decides between overlapping converters.
        for (item in this.payload as ArrayList<*>) {
            val entry = item as ConverterEntry
            if (entry.fromClass.isAssignableFrom(dataClass) && resultClass.isAssignableFrom(entry.toClass)) { return entry.converter }
        }
        // Thrown only when neither pass-through nor any entry fits.
        throw java.lang.IllegalArgumentException("No transcoder registered to transcode from $dataClass to $resultClass")
    }

    @Synchronized
    fun getTranscodeTypes(dataClass: Class<*>, resultClass: Class<*>): ArrayList<Class<*>> {
        val arrayList = ArrayList<Class<*>>()
        // The pass-through case returns only resultClass and ignores registered converters.
        if (resultClass.isAssignableFrom(dataClass)) {
            arrayList.add(resultClass)
            return arrayList
        }
        for (item in this.payload as ArrayList<*>) {
            val entry = item as ConverterEntry
            // Each target class appears once, in the order of its first matching entry. The list
            // is empty when nothing matches.
            if (entry.fromClass.isAssignableFrom(dataClass) && resultClass.isAssignableFrom(entry.toClass) && !arrayList.contains(entry.toClass)) {
                arrayList.add(entry.toClass)
            }
        }
        return arrayList
    }

    @Synchronized
    fun loadConfig() {
        // The file under filesDir/config wins over the bundled default. An IOException is
        // swallowed and invalid JSON is only logged. Either way the payload keeps its previous
        // value, which on first load is null.
        try {
            var content = readConfigFile()
            if (content == null) { content = AuthService.loadDefaultConfig("aps_mobile_client_config.json") }
            this.payload = JSONObject(content)
        } catch (e: IOException) {
        } catch (e: JSONException) { ProfileUiState.error("Invalid configuration") }
    }

    @Synchronized
    fun isSdkWrappingEnabled(): Boolean {
        val json = this.payload as JSONObject?
        if (json != null) {
            try {
                // A missing metrics object throws here and is logged as an error. The method then
                // returns false, just as it does for a null config or an absent key.
                val obj = json.getJSONObject("metrics")
                if (obj.has("alert_sdk_wrapping_v2")) { return obj.getBoolean("alert_sdk_wrapping_v2") }
            } catch (e: JSONException) { ProfileUiState.error("Unable to get metrics from configuration") }
        }
        return false
    }

    companion object {
        @JvmField
        var instance: TaggedHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): TaggedHolder {
            // Lazy creation under the class lock. The first call builds a kind-0 holder, which
            // reads the config file on the calling thread.
            if (instance == null) { instance = TaggedHolder(0) }
            return instance!!
        }

        @JvmStatic
        fun getSampleRate(i: Int, s: String): Int? {
            val jsonObj = getInstance().payload as JSONObject
            var obj: JSONObject? = null
            if (jsonObj.has("sample_rates")) {
                try {
                    obj = (getInstance().payload as JSONObject).getJSONObject("sample_rates")
                } catch (e: JSONException) { ProfileUiState.error("Unable to get sample rates from configuration") }
            }
            try {
                // The caller's default i is returned when sample_rates is absent or unreadable,
                // when the key is absent, or when its value is not an int.
                if (obj != null && obj.has(s)) { return obj.getInt(s) }
            } catch (e: Exception) { ProfileUiState.warn("Unable to get sample rates for $s from configuration. Using default value") }
            return i
        }

        @JvmStatic
        fun validateSchema(db: SqlDatabase): SchemaCheckResult {
            val dependencyColumns = HashMap<String, SchemaColumn>(2)
            // The leading number matches the column's position in the PRIMARY KEY clause of
            // createTables, with 0 for columns outside it. The boolean matches NOT NULL. Any
            // change to createTables must be mirrored here, or the check reports a mismatch.
            dependencyColumns.put("work_spec_id", SchemaColumn(1, "work_spec_id", "TEXT", null, true, 1))
            dependencyColumns.put("prerequisite_id", SchemaColumn(2, "prerequisite_id", "TEXT", null, true, 1))
            val dependencyForeignKeys = HashSet<SchemaForeignKey>(2)
            dependencyForeignKeys.add(SchemaForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            dependencyForeignKeys.add(SchemaForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")))
            val dependencyIndices = HashSet<SchemaIndex>(2)
            dependencyIndices.add(SchemaIndex("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id")))
            dependencyIndices.add(SchemaIndex("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id")))
            val dependencyExpected = SchemaTable("Dependency", dependencyColumns, dependencyForeignKeys, dependencyIndices)
            val dependencyFound = SchemaTable.readFrom(db, "Dependency")
            // Tables are checked in a fixed order, and the first mismatch is returned with both
            // the expected and the found layout. Later tables are not checked.
            if (!dependencyExpected.equals(dependencyFound)) {
                return SchemaCheckResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n$dependencyExpected\n Found:\n$dependencyFound")
            }
            val workSpecColumns = HashMap<String, SchemaColumn>(25)
            workSpecColumns.put("id", SchemaColumn(1, "id", "TEXT", null, true, 1))
            workSpecColumns.put("state", SchemaColumn(0, "state", "INTEGER", null, true, 1))
            workSpecColumns.put("worker_class_name", SchemaColumn(0, "worker_class_name", "TEXT", null, true, 1))
            workSpecColumns.put("input_merger_class_name", SchemaColumn(0, "input_merger_class_name", "TEXT", null, false, 1))
            workSpecColumns.put("input", SchemaColumn(0, "input", "BLOB", null, true, 1))
            workSpecColumns.put("output", SchemaColumn(0, "output", "BLOB", null, true, 1))
            workSpecColumns.put("initial_delay", SchemaColumn(0, "initial_delay", "INTEGER", null, true, 1))
            workSpecColumns.put("interval_duration", SchemaColumn(0, "interval_duration", "INTEGER", null, true, 1))
            workSpecColumns.put("flex_duration", SchemaColumn(0, "flex_duration", "INTEGER", null, true, 1))
            workSpecColumns.put("run_attempt_count", SchemaColumn(0, "run_attempt_count", "INTEGER", null, true, 1))
            workSpecColumns.put("backoff_policy", SchemaColumn(0, "backoff_policy", "INTEGER", null, true, 1))
            workSpecColumns.put("backoff_delay_duration", SchemaColumn(0, "backoff_delay_duration", "INTEGER", null, true, 1))
            workSpecColumns.put("period_start_time", SchemaColumn(0, "period_start_time", "INTEGER", null, true, 1))
            workSpecColumns.put("minimum_retention_duration", SchemaColumn(0, "minimum_retention_duration", "INTEGER", null, true, 1))
            workSpecColumns.put("schedule_requested_at", SchemaColumn(0, "schedule_requested_at", "INTEGER", null, true, 1))
            workSpecColumns.put("run_in_foreground", SchemaColumn(0, "run_in_foreground", "INTEGER", null, true, 1))
            workSpecColumns.put("out_of_quota_policy", SchemaColumn(0, "out_of_quota_policy", "INTEGER", null, true, 1))
            workSpecColumns.put("required_network_type", SchemaColumn(0, "required_network_type", "INTEGER", null, false, 1))
            workSpecColumns.put("requires_charging", SchemaColumn(0, "requires_charging", "INTEGER", null, true, 1))
            workSpecColumns.put("requires_device_idle", SchemaColumn(0, "requires_device_idle", "INTEGER", null, true, 1))
            workSpecColumns.put("requires_battery_not_low", SchemaColumn(0, "requires_battery_not_low", "INTEGER", null, true, 1))
            workSpecColumns.put("requires_storage_not_low", SchemaColumn(0, "requires_storage_not_low", "INTEGER", null, true, 1))
            workSpecColumns.put("trigger_content_update_delay", SchemaColumn(0, "trigger_content_update_delay", "INTEGER", null, true, 1))
            workSpecColumns.put("trigger_max_content_delay", SchemaColumn(0, "trigger_max_content_delay", "INTEGER", null, true, 1))
            workSpecColumns.put("content_uri_triggers", SchemaColumn(0, "content_uri_triggers", "BLOB", null, false, 1))
            val workSpecForeignKeys = HashSet<SchemaForeignKey>(0)
            val workSpecIndices = HashSet<SchemaIndex>(2)
            workSpecIndices.add(SchemaIndex("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at")))
            workSpecIndices.add(SchemaIndex("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time")))
            val workSpecExpected = SchemaTable("WorkSpec", workSpecColumns, workSpecForeignKeys, workSpecIndices)
            val workSpecFound = SchemaTable.readFrom(db, "WorkSpec")
            if (!workSpecExpected.equals(workSpecFound)) {
                return SchemaCheckResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n$workSpecExpected\n Found:\n$workSpecFound")
            }
            val workTagColumns = HashMap<String, SchemaColumn>(2)
            workTagColumns.put("tag", SchemaColumn(1, "tag", "TEXT", null, true, 1))
            workTagColumns.put("work_spec_id", SchemaColumn(2, "work_spec_id", "TEXT", null, true, 1))
            val workTagForeignKeys = HashSet<SchemaForeignKey>(1)
            workTagForeignKeys.add(SchemaForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            val workTagIndices = HashSet<SchemaIndex>(1)
            workTagIndices.add(SchemaIndex("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id")))
            val workTagExpected = SchemaTable("WorkTag", workTagColumns, workTagForeignKeys, workTagIndices)
            val workTagFound = SchemaTable.readFrom(db, "WorkTag")
            if (!workTagExpected.equals(workTagFound)) {
                return SchemaCheckResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n$workTagExpected\n Found:\n$workTagFound")
            }
            val systemIdColumns = HashMap<String, SchemaColumn>(2)
            systemIdColumns.put("work_spec_id", SchemaColumn(1, "work_spec_id", "TEXT", null, true, 1))
            systemIdColumns.put("system_id", SchemaColumn(0, "system_id", "INTEGER", null, true, 1))
            val systemIdForeignKeys = HashSet<SchemaForeignKey>(1)
            systemIdForeignKeys.add(SchemaForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            val systemIdExpected = SchemaTable("SystemIdInfo", systemIdColumns, systemIdForeignKeys, HashSet<SchemaIndex>(0))
            val systemIdFound = SchemaTable.readFrom(db, "SystemIdInfo")
            if (!systemIdExpected.equals(systemIdFound)) {
                return SchemaCheckResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n$systemIdExpected\n Found:\n$systemIdFound")
            }
            val workNameColumns = HashMap<String, SchemaColumn>(2)
            workNameColumns.put("name", SchemaColumn(1, "name", "TEXT", null, true, 1))
            workNameColumns.put("work_spec_id", SchemaColumn(2, "work_spec_id", "TEXT", null, true, 1))
            val workNameForeignKeys = HashSet<SchemaForeignKey>(1)
            workNameForeignKeys.add(SchemaForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            val workNameIndices = HashSet<SchemaIndex>(1)
            workNameIndices.add(SchemaIndex("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id")))
            val workNameExpected = SchemaTable("WorkName", workNameColumns, workNameForeignKeys, workNameIndices)
            val workNameFound = SchemaTable.readFrom(db, "WorkName")
            if (!workNameExpected.equals(workNameFound)) {
                return SchemaCheckResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n$workNameExpected\n Found:\n$workNameFound")
            }
            val workProgressColumns = HashMap<String, SchemaColumn>(2)
            workProgressColumns.put("work_spec_id", SchemaColumn(1, "work_spec_id", "TEXT", null, true, 1))
            workProgressColumns.put("progress", SchemaColumn(0, "progress", "BLOB", null, true, 1))
            val workProgressForeignKeys = HashSet<SchemaForeignKey>(1)
            workProgressForeignKeys.add(SchemaForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            val workProgressExpected = SchemaTable("WorkProgress", workProgressColumns, workProgressForeignKeys, HashSet<SchemaIndex>(0))
            val workProgressFound = SchemaTable.readFrom(db, "WorkProgress")
            if (!workProgressExpected.equals(workProgressFound)) {
                return SchemaCheckResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n$workProgressExpected\n Found:\n$workProgressFound")
            }
            val preferenceColumns = HashMap<String, SchemaColumn>(2)
            preferenceColumns.put("key", SchemaColumn(1, "key", "TEXT", null, true, 1))
            preferenceColumns.put("long_value", SchemaColumn(0, "long_value", "INTEGER", null, false, 1))
            val preferenceExpected = SchemaTable("Preference", preferenceColumns, HashSet<SchemaForeignKey>(0), HashSet<SchemaIndex>(0))
            val preferenceFound = SchemaTable.readFrom(db, "Preference")
            if (!preferenceExpected.equals(preferenceFound)) {
                return SchemaCheckResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n$preferenceExpected\n Found:\n$preferenceFound")
            }
            // Success carries no message.
            return SchemaCheckResult(true, null)
        }

        @JvmStatic
        fun createTables(db: SqlDatabase) {
            // Every statement uses IF NOT EXISTS, so this can run on a database that already has
            // the tables. SQLite accepts the reference to WorkSpec before WorkSpec exists, because
            // foreign keys are resolved when rows change, not when the table is created.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            // Index names must match the SchemaIndex names in validateSchema exactly.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE keeps a single row with this id, however often it runs.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readConfigFile(): String? {
            // This locks the AuthService class, not this holder. loadConfig therefore holds both
            // the holder's monitor and this lock while reading.
            synchronized(AuthService::class.java) {
                val context = AppContextHolder.context
                if (context != null) {
                    val file = File(context.getFilesDir().getAbsolutePath() + "/config/aps_mobile_client_config.json")
                    if (!file.exists()) {
                        // Returns null, rather than throwing, for a missing file or a missing
                        // context. Read errors propagate as IOException.
                        return null
                    }
                    val inputStream = FileInputStream(file)
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val stringBuilder = StringBuilder()
                    while (true) {
                        val readLine = reader.readLine()
                        if (readLine == null) {
                            break
                        }
                        // Each line loses leading and trailing characters up to and including the
                        // space character, then gets "\n" back. The result always ends with a
                        // newline. Indentation inside JSON strings that span lines is lost.
                        stringBuilder.append(readLine.trim { it <= ' ' })
                        stringBuilder.append("\n")
                    }
                    reader.close()
                    inputStream.close()
                    return stringBuilder.toString()
                }
            }
            return null
        }
    }

    override fun onResponse(name: String?, code: Int, throwable: Throwable?, data: ByteArray?, headers: Map<String, List<String>>?) {
        (this.payload as AnalyticsHost).handleResponse(name, code, throwable, data, headers)
    }

    override fun onFailure(readerError: ReaderError) {
        val pdfZoomView = this.payload as PdfZoomView

        // The decision uses the value of o from before the decrement. With o at 2, two failures
        // each post a reload one second later on the main looper, and the third failure goes to p.
        // o keeps dropping below zero on later failures. While m is true a failure is ignored and
        // nothing is retried.
        if (!pdfZoomView.m) {
            val remaining: Int = pdfZoomView.o
            pdfZoomView.o = remaining - 1
            if (remaining > 0) {
                Log.i("PdfZoomView", "Try again...")
                Handler(Looper.getMainLooper()).postDelayed(ZoomPageLoader(pdfZoomView, 1), 1000)
                return
            }

            pdfZoomView.p?.onFailure(readerError)
        }
    }

    override fun onSuccessListener(o: Any) {
        val bitmap = o as Bitmap

        // A result that arrives while m is true is dropped, and the bitmap is not stored.
        if (!(this.payload as PdfZoomView).m) {
            (this.payload as PdfZoomView).l_3 = bitmap
            (this.payload as PdfZoomView).getSecondPage()?.setWidth(bitmap.width)
            (this.payload as PdfZoomView).getSecondPage()?.setHeight(bitmap.height)
            if (PdfZoomView.h(this.payload as PdfZoomView) != null) {
                PdfZoomView.k(this.payload as PdfZoomView)
            }
        }
    }

    override fun asFlow(source: Source): Any {
        val handle = SourceHandle(source)
        // The callback is registered before the handle is returned, so the handle exists before
        // any event can reach it.
        source.register(HandleCallback(handle, 1))
        return handle
    }

    fun readCachedSettings(): JSONObject? {
        // Level 3 is Log.DEBUG and level 2 below is Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) { Log.d("FirebaseCrashlytics", "Checking for cached settings...", null) }
        var fileInputStream: FileInputStream? = null
        try {
            val file = this.payload as File
            if (file.exists()) {
                fileInputStream = FileInputStream(file)
                return (JSONObject(StreamUtils.readFully(fileInputStream)))
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) { Log.v("FirebaseCrashlytics", "Settings file does not exist.", null) }
                return (null)
            }
        } catch (e: Exception) {
            // Any failure, including malformed JSON, is logged and reported as null, just like a
            // missing file.
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally { StreamUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.") }
    }

    override fun onApplyWindowInsets(v: View?, insets: InsetsCompat): InsetsCompat {
        when (this.kind) {
            1 -> {
                val appBar = this.payload as AppBarLayout
                // Only keep the insets when the bar fits system windows.
                val applied: InsetsCompat? = if (appBar.fitsSystemWindows) insets else null
                // The bar is updated, redrawn and laid out again only when the stored insets
                // actually change. The insets are returned as received either way.
                if (!Objects.equals(appBar.g, applied)) {
                    appBar.g = applied
                    appBar.setWillNotDraw(!(appBar.w != null && appBar.getTopInset() > 0))
                    appBar.requestLayout()
                }
                return insets
            }
            else -> {
                val impl = insets.impl
                val coordinator = this.payload as CoordinatorLayout
                // Equal insets are a no-op, so repeated dispatches don't trigger a layout pass.
                if (!Objects.equals(coordinator.n, insets)) {
                    coordinator.n = insets
                    val hasTopInset = insets.getTopInset() > 0
                    coordinator.o = hasTopInset
                    // Drawing stays enabled while there is a top inset, or while a background is
                    // set.
                    coordinator.setWillNotDraw(!hasTopInset && coordinator.background == null)
                    if (!impl.isConsumed()) {
                        val childCount = coordinator.childCount
                        for (i in 0 until childCount) {
                            val child = coordinator.getChildAt(i)
                            if (child.fitsSystemWindows && (child.layoutParams as ChildLayoutParams).behavior != null
                                && impl.isConsumed()) {
                                break
                            }
                        }
                    }
                    coordinator.requestLayout()
                }
                return insets
            }
        }
    }

}
