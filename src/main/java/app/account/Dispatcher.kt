package app.account

import a5.Uploader
import ae.ContentInfoWrapper
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.w0_2
import app.summary.Invoker
import app.view.ContentBuilder
import app.view.ContentReceivers
import app.view.InsetsCompat
import app.view.LegacyContentBuilder
import app.view.PlatformContentBuilder
import app.view.ProxyListener
import b9.HttpResponse
import b9.TransportBackend
import app.ads.RenderCallbackProxy
import c9.BatchedLogRequest
import c9.LogResponseParser
import ce.TaskSupplier
import com.batch.android.a1.b_2
import com.batch.android.a1.c_2
import com.batch.android.a1.g_2
import com.batch.android.a1.h_2
import com.batch.android.e.k0_2
import com.batch.android.m0.k_2
import com.batch.android.m0.l_2
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.mlkit_vision_face_bundled.pb
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.EncodingException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.ldf.elle.view.R
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.ui.account.AccountActivity
import com.ldf.elle.view.ui.home.HomeFragment
import com.ldf.elle.view.ui.splash.SplashActivity
import d1.FutureCompleter
import d1.FutureResolver
import d2.ContentInfoImpl
import d9.SendContext
import app.base.InsetsHost
import ed.TabHandle
import ed.TabTitleProvider
import ff.TaskOutput
import g9.DropReason
import g9.MetricsReport
import h0.LaunchResult
import h0.LaunchResultCallback
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import k5.RowMapper
import k9.SqlEventStore
import kd.Transform
import app.login.ui.SignInFragment
import l9.CriticalSection
import app.util.BlockingRunner
import app.util.TaskHelpers
import app.util.UserMessages
import app.reader.article.CoroutineBuilders
import app.reader.article.HandlerKey
import app.reader.article.PendingValue
import app.reader.article.WorkHandle
import na.SignInResult
import re.JsonEncoderConfig
import re.JsonEncodingContext
import rf.ReflectionUtils
import ta.ApiErrors
import tl.IoScheduler
import wb.ResultTask
import wb.TaskCompleteListener
import wb.TaskContinuation
import wb.TaskSuccessContinuation
import ads.AppCoroutines
import ads.SessionHolder
import y4.MultiHolder
import api.LoginProvider

/**
 * Each interface method casts target to the type that its tag, or the method alone, expects, so a
 * tag paired with the wrong target fails with ClassCastException at the first call.
 */
class Dispatcher(
    val tag: Int,
    val target: Any?
) : TabTitleProvider, TaskCompleteListener, TaskContinuation, c_2, h_2,
    BinarySearchSeeker.SeekTimestampConverter, Transform, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    VideoFrameReleaseHelper.DisplayHelper.Listener, ObjectConstructor<Any?>, ProxyListener, TaskSuccessContinuation,
    CriticalSection, LaunchResultCallback, FutureResolver {

    override fun a(value: b_2) {
        k0_2.b(target as AtomicReference<*>, value)
    }

    override fun apply(input: Any?): Any? {
        return (target as FragmentedMp4Extractor).modifyTrack(input as Track?)
    }

    @Throws(IOException::class)
    fun send(request: RenderCallbackProxy): HttpResponse {
        val backend = (target as TransportBackend)
        val url = request.url as URL
        val logTag = pb.c("CctTransportBackend")
        if (Log.isLoggable(logTag, 4)) {
            Log.i(logTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here so the 30x code and its Location reach the caller, which
        // decides whether to retry against the new URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is gzip-compressed below, so this header has to stay in step with the
        // GZIPOutputStream.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Both streams close before responseCode is read, and the gzip trailer is written on
            // close. Reading the status inside this block would send a truncated body.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoderHolder = backend.encoder
                    val body = request.payload as BatchedLogRequest
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoderHolder.config as JsonEncoderConfig
                    val context = JsonEncodingContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    context.encode(body)
                    context.finish()
                    // The BufferedWriter is never closed, so without this flush its buffered
                    // characters would be lost when the gzip stream closes.
                    context.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            pb.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            pb.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            pb.b("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            pb.b("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        val responseCode = connection.responseCode
        val statusTag = pb.c("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        pb.a("CctTransportBackend", connection.getHeaderField("Content-Type"), "Content-Type: %s")
        pb.a("CctTransportBackend", connection.getHeaderField("Content-Encoding"), "Content-Encoding: %s")
        // Redirects hand back the new endpoint from the Location header
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = connection.getHeaderField("Location")
            return HttpResponse(responseCode, URL(location), 0L)
        }
        // Any other non-200 status skips the body and carries a wait of 0.
        if (responseCode != 200) {
            return HttpResponse(responseCode, null, 0L)
        }
        return connection.inputStream.use { inputStream ->
            val stream =
                if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream)
                else inputStream
            stream.use { responseStream ->
                val nextRequestWaitMillis =
                    LogResponseParser.parse(BufferedReader(InputStreamReader(responseStream))).nextRequestWaitMillis
                // The wait parsed from the body goes back to the caller to pace the next request.
                HttpResponse(responseCode, null, nextRequestWaitMillis)
            }
        }
    }

    override fun completeWith(value: Any?) {
        when (tag) {
            24 -> {
                val target = (target as SignInFragment)
                val result = value as LaunchResult
                // -1 is Activity.RESULT_OK. Any other result code, such as a cancel, is ignored
                // without a message.
                if (result.resultCode == -1) {
                    val data = result.data
                    val signInResult: SignInResult
                    // With no result intent the outcome is treated as an internal error.
                    if (data == null) {
                        signInResult = SignInResult(null, Status.RESULT_INTERNAL_ERROR)
                    } else {
                        val parcelableExtra = data.getParcelableExtra<Status>("googleSignInStatus")
                        val googleSignInAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                        if (googleSignInAccount == null) {
                            // Without an account, the status sent in the intent is used, falling
                            // back to an internal error if none was sent.
                            signInResult = SignInResult(null, parcelableExtra ?: Status.RESULT_INTERNAL_ERROR)
                        } else {
                            signInResult = SignInResult(googleSignInAccount, Status.RESULT_SUCCESS)
                        }
                    }
                    val status = signInResult.status
                    val account = signInResult.account
                    // Success needs both a success status and a non-null account. Otherwise the
                    // status becomes an ApiException, which getResultOrThrow rethrows into the
                    // catch below.
                    val resultTask: ResultTask =
                        if (status.isSuccess() && account != null) TaskHelpers.forResult(
                            account
                        ) else TaskHelpers.forException(
                            ApiErrors.fromStatus(status)
                        )
                    try {
                        val googleAccount = resultTask.getResultOrThrow(ApiException::class.java) as GoogleSignInAccount
                        val token = googleAccount.c
                        // A null token ends the flow silently: no loading state and no message.
                        if (token != null) {
                            target.requestButton?.setLoading(true)
                            val providerType = LoginProvider.GOOGLE
                            CoroutineBuilders.launch(
                                target.coroutineScope,
                                null,
                                null,
                                w0_2(providerType, token, target, null, 4),
                                3
                            )
                        }
                    } catch (e: ApiException) {
                        e.printStackTrace()
                        // The message is skipped when the fragment has no context, for example
                        // after it is detached.
                        target.context?.let {
                            UserMessages.show(
                                it,
                                e.message ?: target.getString(R.string.generic_error)
                            )
                        }
                    }

                }
            }

            else -> {
                (target as Invoker).invoke(value as LaunchResult)
            }
        }

    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    override fun execute(): Any? {
        when (tag) {
            // Dropped rows are counted per transport_name before they are deleted, inside one
            // transaction with the same cutoff, so the recorded MESSAGE_TOO_OLD counts match the
            // deleted rows. Example: time 1,000,000 ms and cleanup age 600,000 ms remove rows with
            // timestamp_ms < 400,000. Returns the number of rows deleted.
            21 -> {
                val target = (target as SqlEventStore)
                val cutoffTime = target.wallClock.getTime() - target.config.eventCleanUpAge
                val databaseupload = target.getDatabase()
                databaseupload.beginTransaction()
                try {
                    val selectionArgs = arrayOf(cutoffTime.toString())
                    val cursor = databaseupload.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ?"
                                + " GROUP BY transport_name", selectionArgs
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val backendName = cursor.getString(1)
                            target.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, backendName)
                        }
                    } finally {
                        cursor.close()
                    }
                    val result = databaseupload.delete("events", "timestamp_ms < ?", selectionArgs)
                    databaseupload.setTransactionSuccessful()
                    return result
                } finally {
                    // Ending without setTransactionSuccessful rolls back both the recorded drops
                    // and the delete.
                    databaseupload.endTransaction()
                }
            }

            // Reads all dropped-event counters into a MetricsReport inside a transaction.
            20 -> {
                val target = (target as SqlEventStore)
                val builder = MultiHolder(10, false)
                builder.first = null
                builder.second = ArrayList<Any>()
                builder.third = null
                builder.fourth = ""
                val arrayMap = HashMap<String, Int>()
                val databaseupload = target.getDatabase()
                databaseupload.beginTransaction()
                try {
                    val cursor =
                        databaseupload.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        )
                    val result = SqlEventStore.useCursor(
                        cursor,
                        com.batch.android.m0.r(target, arrayMap, builder, 12)
                    ) as MetricsReport
                    databaseupload.setTransactionSuccessful()
                    return result
                } finally {
                    databaseupload.endTransaction()
                }
            }

            // Clearing the counters and stamping the upload time happen in one transaction, so
            // either both are applied or neither is.
            22 -> {
                val store = (target as Uploader).metricsStore as SqlEventStore
                val databaseupload = store.getDatabase()
                databaseupload.beginTransaction()
                try {
                    databaseupload.compileStatement("DELETE FROM log_event_dropped").execute()
                    databaseupload.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.getTime()
                    ).execute()
                    databaseupload.setTransactionSuccessful()
                } finally {
                    databaseupload.endTransaction()
                }
            }

            else -> {
                val target = (target as MultiHolder)
                // Every context loaded from the store is handed to target.third to be scheduled
                // again.
                for (j in (target.second as SqlEventStore)
                    .loadContexts(RowMapper(1)) as Iterable<SendContext>) {
                    (target.third as RenderCallbackProxy).schedule(j, 1, false)
                }
            }
        }

        return null
    }


    override fun handleResult(task: Task<*>): Any? {
        return when (tag) {
            3 -> {
                (target as CountDownLatch).countDown()
                null
            }

            14 -> {
                (target as TaskSupplier).call() as Task<*>
            }

            else -> {
                (target as Runnable).run()
                TaskHelpers.forResult(null)
            }
        }
    }


    override fun dispatch(completer: FutureCompleter): Any {
        val deferred: WorkHandle = target as PendingValue
        // The completer is resolved when the deferred finishes. The returned string only labels
        // the future.
        deferred.onCompletion(Invoker(5, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    override fun fillTitle(tab: TabHandle, i: Int) {
        when (tag) {
            0 -> {
                val target = (target as AccountActivity)
                // Tab 0 shows account info. Every other index shows help.
                tab.setTitle(if (i == 0) target.getString(R.string.account_info) else target.getString(R.string.account_help))
            }

            else -> {
                val target = (target as HomeFragment)
                // The title is null while rubrics is null.
                tab.setTitle(target.rubrics?.get(i)?.title)
            }
        }
    }

    override fun construct(): Any? {
        return when (tag) {
            11 -> {
                val noArgConstructor = (target as Constructor<*>)
                try {
                    noArgConstructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.describeConstructor(
                            noArgConstructor
                        ) + "' with no args", e
                    )
                } catch (e: InvocationTargetException) {
                    // The cause is unwrapped so the error the constructor itself threw is
                    // reported, not the reflection wrapper.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.describeConstructor(
                            noArgConstructor
                        ) + "' with no args", e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter"
                                + " features require Java >= 9 to work correctly. If you are not using"
                                + " ReflectionAccessFilter, report this to the Gson maintainers.", e
                    )
                }
            }

            else -> {
                // This allocates without running any constructor, so field initializers and
                // constructor bodies never run.
                val rawType = (target as Class<*>)
                try {
                    UnsafeAllocator.INSTANCE.newInstance(
                        rawType
                    )
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $rawType. Registering an InstanceCreator"
                                + " or a TypeAdapter for this type, or adding a no-args constructor"
                                + " may fix this problem.", e
                    )
                }
            }
        }
    }

    override fun toTask(input: Any?): Task<*> =
        TaskHelpers.forResult(target as TaskOutput)

    /**
     * Passes IME-committed content to the view's content receivers. Returns false if the
     * permission request fails or if any content is left unconsumed.
     */
    fun commitContent(
        contentInfo: ContentInfoWrapper,
        i: Int,
        bundle: Bundle?
    ): Boolean {
        val target = (target as AppCompatEditText)
        val sdkInt = Build.VERSION.SDK_INT
        var opts = bundle

        // Read permission on the content URI has to be granted before the content is passed on
        if (sdkInt >= 25 && (i and 1) != 0) {
            try {
                (contentInfo.impl as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }

            val inputContentInfo = (contentInfo.impl as ContentInfoImpl).getInputContentInfo() as Parcelable
            // The caller's bundle is copied, never modified, before the content info is added.
            opts = if (opts == null) Bundle() else Bundle(opts)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }

        val inputContentInfoCompat = contentInfo.impl as ContentInfoImpl
        val clip = ClipData(
            inputContentInfoCompat.getDescription(),
            ClipData.Item(inputContentInfoCompat.getContentUri())
        )
        val omClipboard: ContentBuilder
        // From API 31 the platform builder is used. Earlier versions fill the legacy builder's
        // fields directly with the same clip and source.
        if (sdkInt >= 31) {
            omClipboard = PlatformContentBuilder(clip, 2)
        } else {
            val legacyBuilder = LegacyContentBuilder()
            omClipboard = legacyBuilder
            legacyBuilder.clip = clip
            legacyBuilder.source = 2
        }
        omClipboard.setLinkUri(inputContentInfoCompat.getLinkUri())
        omClipboard.setExtras(opts)
        // A null remainder means the receivers consumed everything.
        return ContentReceivers.performReceiveContent(target, omClipboard.build()) == null
    }

    override fun onConfigFetched(task: Task<*>) {
        val target = (target as SplashActivity)

        // This must be set before fetchHTML and the startup tasks below run.
        RemoteConfig.firstStart = !task.l()

        RemoteConfig.fetchHTML()

        CoroutineBuilders.launch(AppCoroutines.scope, null, null, ci.c_2(2, 4, null), 3)
        // The startup task depends on whether a session value is already held.
        if (SessionHolder.value != null) {
            BlockingRunner.run(ci.c_2(2, 7, null))
        } else {
            BlockingRunner.run(SplashStartTask(2, null))
        }
        CoroutineBuilders.launch(
            CoroutineBuilders.createScope(IoScheduler.instance.plus(KeyedHandler(HandlerKey.instance, 17))),
            null,
            null,
            ci.c_2(2, 5, null),
            3
        )
        // Ready is set as soon as the work is launched. It does not wait for the coroutines to
        // finish.
        target.setReady(true)

    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(target as VideoFrameReleaseHelper, display)
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        val target = (target as InsetsHost)
        val sysbarInsets = insets.impl
            .getInsets(519)
        // Insets are applied only when there is a top inset. Hosts with a toolbar pad the view and
        // keep its left and right padding, and the rest handle the insets themselves.
        if (sysbarInsets.top > 0) {
            if (target.hasToolbar) {
                view.setPadding(
                    view.paddingLeft, sysbarInsets.top, view.paddingRight,
                    sysbarInsets.bottom
                )
            } else {
                target.onWindowInsets(sysbarInsets)
            }
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun a(value: g_2) {
        // Tag 5 forwards to k_2. Any other tag forwards to l_2.
        when (tag) {
            5 -> k_2.j(target as k_2, value)
            else -> l_2.i(target as l_2, value)
        }
    }

}
