/*
 * Keeps three untyped slots (first, second, third) plus a mode number, and lets one object serve
 * several unrelated roles: a serial task runner, a token-caching continuation, an upload-result
 * callback, an image header reader over a byte buffer or a file descriptor, a JSON request-body
 * converter, a drawable transcoder and a single-tap handler. Each method casts the slots to the
 * types its role needs, so the constructor that built the holder decides which methods can run.
 * The header-reading methods share one pattern: try each parser in list order and return the first
 * definite answer. Only third is mutable, and only executeNext reassigns it.
 */
package app.ui

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import app.holder.TypedHolder
import app.util.TaskUtils
import app.zoom.SingleTapListener
import bitmap.BitmapBytesTranscoder
import buffers.ByteBufferInputStream
import buffers.ByteBufferUtil
import buffers.Preconditions
import checks.Offsets
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.h_2
import com.google.android.gms.internal.ads.eg0
import com.google.android.gms.internal.mlkit_vision_face_bundled.jd_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.wc_2
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.zoom.view.ZoomView
import continuation.SuccessContinuation
import converter.Converter
import decode.BitmapDecoding
import decode.BitmapResource
import decode.ImageReader
import decode.PooledBufferedInputStream
import engine.Resource
import gif.GifDrawable
import instanceid.TokenEntry
import instanceid.TokenResult
import instanceid.TokenStore
import json.JsonFormat
import load.HeaderParser
import load.Options
import navigation.NavigationController
import net.jalvovia.ByteArrayRequestBody
import net.jalvovia.MediaType
import pool.BitmapPool
import serial.SerializationStrategy
import tasks.QueuedTask
import transcode.GifDrawableBytesTranscoder
import transcode.ResourceTranscoder
import java.io.FileInputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// The meaning of first, second and third depends on the mode chosen by the constructor.
class ResourceHolder : UploadCallback, ImageReader, Converter, SuccessContinuation, ResourceTranscoder, SingleTapListener {

    /**
     * The image methods treat mode 1 as the byte-buffer path and every other value as the
     * descriptor path. The dedicated constructors set 0, 2, 3 or 5, so mode 1 comes only from the
     * general constructor.
     */
    val mode: Int
    /**
     * A method called on a holder built for another role fails with a ClassCastException when it
     * casts these slots.
     */
    val second: Any?
    var third: Any?
    val first: Any?

    constructor() {
        // The executor has exactly one thread and an unbounded queue, so queued tasks run one at a
        // time. third holds the running task and stays null until executeNext runs.
        mode = 3
        second = ArrayDeque<QueuedTask>()
        third = null
        first = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
    }

    /**
     * The last parameter is not stored; then() reads only the instance id, the entity and the
     * scope.
     */
    constructor(instanceId: FirebaseInstanceId, entity: String, scope: String, ignored: String) {
        mode = 5
        second = instanceId
        first = entity
        third = scope
    }

    /**
     * This constructor is the only way to build the holder for mode 1, the converter, the
     * transcoder or the tap listener, and the caller must put objects of the expected types in
     * each slot.
     */
    constructor(first: Any?, second: Any?, third: Any?, mode: Int) {
        this.mode = mode
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Slots as onUploadResult reads them: first is the app id, second the queued upload and third
     * the service.
     */
    constructor(service: MeasurementService, appId: String, upload: QueuedUpload) {
        mode = 0
        first = appId
        second = upload
        third = service
    }

    /**
     * Both arguments are checked before they are stored, and the descriptor is wrapped in an h_2
     * held in third. This is the descriptor path the image methods use when mode is not 1.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, arrayPool: eg0) {
        mode = 2
        Preconditions.checkNotNull(arrayPool, "Argument must not be null")
        first = arrayPool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        second = parsers
        third = h_2(descriptor)
    }

    /**
     * Taps are ignored unless the zoom scale is exactly 1.0f, so a tap while zoomed in never
     * toggles navigation. A missing isNavVisible provider counts as hidden.
     */
    override fun onSingleTap() {
        val model = third as ArticlesPageAdvertisementModel
        val zoomView = second as ZoomView
        if (zoomView.scale == 1.0f) {
            model.onToggleNavListener?.invoke(null)
            val navigation = first as NavigationController
            val navVisible = model.isNavVisible
            navigation.toggle(zoomView, navVisible != null && navVisible.invoke(), true)
        }
    }

    /**
     * The value is encoded to a JSON string with the given strategy. The pair derived from the
     * media type supplies the charset for the bytes and the content type of the resulting body.
     */
    override fun convert(value: Any?): Any {
        val holder = third as TypedHolder
        val mediaType = first as MediaType
        val strategy = second as SerializationStrategy
        val encoded = (holder.value as JsonFormat).encodeToString(strategy, value)
        val charsetAndType = jd_2.a(mediaType)
        val charset = charsetAndType.first as Charset
        val contentType = charsetAndType.second as MediaType?
        val bytes = encoded.toByteArray(charset)
        val length = bytes.size
        // The range checked covers the whole array, from offset 0 for size bytes.
        Offsets.checkOffsetAndCount(bytes.size, 0, length)
        return ByteArrayRequestBody(contentType, length, bytes)
    }

    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        // On the buffer path the position is reset to 0 in finally, so each parser, and any later
        // call, starts at the head of the data even if a parser throws. -1 means unknown. With
        // parsers [A, B], where A returns -1 and B returns 6, the result is 6. A null buffer
        // returns -1 without asking any parser.
        when (mode) {
            1 -> {
                val parsers = second as List<*>
                val buffer = ByteBufferUtil.rewind(first as ByteBuffer)
                val arrayPool = third as eg0
                if (buffer != null) {
                    val size = parsers.size
                    for (index in 0 until size) {
                        val parser = parsers[index] as HeaderParser
                        val orientation = try {
                            parser.getOrientation(buffer, arrayPool)
                        } finally {
                            (buffer as Buffer).position(0)
                        }
                        if (orientation != -1) {
                            return orientation
                        }
                    }
                    return -1
                }
                return -1
            }
            else -> {
                val parsers = second as List<*>
                val rewinder = third as h_2
                val arrayPool = first as eg0
                val size = parsers.size
                for (index in 0 until size) {
                    val parser = parsers[index] as HeaderParser
                    var stream: PooledBufferedInputStream? = null
                    val orientation = try {
                        stream = PooledBufferedInputStream(FileInputStream(rewinder.e().fileDescriptor), arrayPool)
                        parser.getStreamOrientation(stream, arrayPool)
                    } finally {
                        stream?.release()
                        rewinder.e()
                    }
                    if (orientation != -1) {
                        return orientation
                    }
                }
                return -1
            }
        }
    }

    /**
     * The holder passes itself to the decoding helpers as their third argument.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return when (mode) {
            1 -> {
                val buffer = ByteBufferUtil.rewind(first as ByteBuffer)
                BitmapDecoding.decodeStream(ByteBufferInputStream(buffer), options, this)
            }
            else -> BitmapDecoding.decodeDescriptor((third as h_2).e().fileDescriptor, options, this)
        }
    }

    @Throws(IOException::class)
    override fun hasJpegMrpf(): Boolean {
        // Follows the same per-parser pattern as getImageOrientation and stops at the first parser
        // that reports true. An empty list or a null buffer gives false.
        when (mode) {
            1 -> {
                val parsers = second as List<*>
                val buffer = ByteBufferUtil.rewind(first as ByteBuffer)
                val arrayPool = third as eg0
                if (buffer != null) {
                    val size = parsers.size
                    for (index in 0 until size) {
                        val parser = parsers[index] as HeaderParser
                        val matches = try {
                            parser.bufferHasJpegMrpf(buffer, arrayPool)
                        } finally {
                            (buffer as Buffer).position(0)
                        }
                        if (matches) {
                            return true
                        }
                    }
                    return false
                }
                return false
            }
            else -> {
                val parsers = second as List<*>
                val rewinder = third as h_2
                val arrayPool = first as eg0
                val size = parsers.size
                for (index in 0 until size) {
                    val parser = parsers[index] as HeaderParser
                    var stream: PooledBufferedInputStream? = null
                    val matches = try {
                        stream = PooledBufferedInputStream(FileInputStream(rewinder.e().fileDescriptor), arrayPool)
                        parser.streamHasJpegMrpf(stream, arrayPool)
                    } finally {
                        stream?.release()
                        rewinder.e()
                    }
                    if (matches) {
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * Intentionally empty; this holder keeps no growable buffers to stop.
     */
    override fun stopGrowingBuffers() {}

    /**
     * The token is stored with the version tag and the current time under a key built from the id,
     * entity and scope. The store is locked during the write, and commit writes synchronously. If
     * the encoded entry is null, nothing is saved, but the token is still returned in an
     * already-completed task.
     */
    override fun then(result: Any?): Task<*> {
        val instanceId = second as FirebaseInstanceId
        val entity = first as String
        val scope = third as String
        val token = result as String
        val store = FirebaseInstanceId.j
        val id = instanceId.g()
        val versionTag = instanceId.c.a()
        synchronized(store) {
            val entry = TokenEntry.encode(token, versionTag, System.currentTimeMillis())
            if (entry != null) {
                val editor = (store.preferences as SharedPreferences).edit()
                editor.putString(TokenStore.tokenKey(id, entity, scope), entry)
                editor.commit()
            }
        }
        return TaskUtils.forResult(TokenResult(token))
    }

    /**
     * BitmapDrawable is checked first. Its bitmap is wrapped with the pool from first and handed
     * to the bitmap transcoder. GIFs go to the transcoder in third, and any other drawable gives
     * null.
     */
    override fun transcode(resource: Resource, options: Options): Resource? {
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            return (second as BitmapBytesTranscoder).transcode(BitmapResource.obtain(drawable.bitmap, first as BitmapPool), options)
        }
        if (drawable is GifDrawable) {
            return (third as GifDrawableBytesTranscoder).transcode(resource, options)
        }
        return null
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        when (mode) {
            // On the buffer path the parser loop is delegated to wc_2.c with the rewound buffer.
            1 -> return wc_2.c(second as List<*>, ByteBufferUtil.rewind(first as ByteBuffer))
            else -> {
                val parsers = second as List<*>
                val rewinder = third as h_2
                val arrayPool = first as eg0
                val size = parsers.size
                // The first parser that returns a type other than UNKNOWN decides the result. If
                // every parser returns UNKNOWN, UNKNOWN is returned.
                for (index in 0 until size) {
                    val parser = parsers[index] as HeaderParser
                    var stream: PooledBufferedInputStream? = null
                    val type = try {
                        stream = PooledBufferedInputStream(FileInputStream(rewinder.e().fileDescriptor), arrayPool)
                        parser.getType(stream)
                    } finally {
                        stream?.release()
                        rewinder.e()
                    }
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN
            }
        }
    }

    // Takes the next queued task, remembers it as the running one and starts it on the executor.
    fun executeNext() {
        // poll returns null on an empty deque. third then becomes null and nothing is started.
        val task = (second as ArrayDeque<*>).poll() as QueuedTask?
        third = task
        task?.executeOnExecutor(first as ThreadPoolExecutor)
    }

    /**
     * Must run on the service's worker thread. A 200 or 204 with no error deletes the row. It then
     * uploads the app's next batch at once if the network is up and more is queued; otherwise it
     * schedules an upload. Any other outcome logs, marks the row failed and schedules a retry.
     */
    override fun onUploadResult(url: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?) {
        val rowId = (second as QueuedUpload).rowId
        val service = third as MeasurementService
        val appId = first as String
        service.worker().checkOnWorkerThread()
        service.checkReady()
        try {
            // A null response becomes an empty body, so a failed upload with no error and no
            // response logs an empty string.
            val body = response ?: ByteArray(0)
            if ((status == 200 || status == 204) && error == null) {
                val store = service.uploadStore
                MeasurementService.requireInitialized(store)
                store.deleteUpload(rowId)
                service.logger().verbose.logValues(appId, status, "Successfully uploaded batch from upload queue. appId, status")
                val monitor = service.networkMonitor
                MeasurementService.requireInitialized(monitor)
                if (monitor.isConnected()) {
                    val uploads = service.uploadStore
                    MeasurementService.requireInitialized(uploads)
                    if (uploads.hasQueuedUploads(appId)) {
                        service.uploadFor(appId)
                        return
                    }
                }
                service.scheduleUpload()
                return
            }
            val text = String(body, StandardCharsets.UTF_8)
            // Only the first 32 characters of the body are logged. A 40-character error page is
            // cut to 32, and a 10-character body is kept whole. The body is used only when error
            // is null.
            val truncated = text.substring(0, Math.min(32, text.length))
            service.logger().warning.logMessage("Network upload failed. Will retry later. appId, status, error", appId, status, error ?: truncated)
            val store = service.uploadStore
            MeasurementService.requireInitialized(store)
            store.markUploadFailed(rowId)
            service.scheduleUpload()
        } finally {
            // The finally block clears the uploading flag and processes pending work on every
            // path, including the early returns and any exception.
            service.uploading = false
            service.processPending()
        }
    }
}
