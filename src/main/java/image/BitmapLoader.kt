package image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.util.Pair
import app.article.holder.AdvertisementHolder
import app.article3.ArticlesFragment
import app.util.TaskUtils
import app.zoom.ScaleChangeListener
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.h_2
import com.google.android.gms.internal.ads.eg0
import com.google.android.gms.internal.mlkit_vision_face_bundled.wc_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.xa_2
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.onereader.repository.BaseListener
import config.AppConfig
import decode.BitmapDecoder
import decode.ImageReader
import decode.ReusableStream
import headers.HeaderParser
import instanceid.InstanceIdResult
import instanceid.RequestCompletion
import instanceid.TaskExecutors
import kotlin.jvm.internal.Ref
import pending.PendingMap
import tasks.TaskContinuation
import tokenrefresh.TokenRefreshListener
import tokenstore.StoreTokenContinuation
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor

/**
 * Callback holder shared by several call sites; what [first], [second] and [third]
 * hold depends on the callback in use.
 */
@Suppress("UNCHECKED_CAST")
class BitmapLoader(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
) : ImageReader, TaskContinuation, BaseListener, ScaleChangeListener {

    constructor() : this(null, null, null)

    override fun onScaleChanged() {
        val onToggleNavListener = (first as ArticlesPageAdvertisementModel).onToggleNavListener
        if (onToggleNavListener != null) {
            onToggleNavListener.invoke(true)
        }
        (second as AdvertisementHolder).showZoom(third as ZoomView, true, false)
    }

    /** Inserts [value] keeping the lists ordered by [primary], then by [secondary]. */
    fun insertSorted(primary: Double, secondary: Double, value: String) {
        // The three lists are parallel: first holds the values, second the secondaries and third
        // the primaries. Index i in each list belongs to the same entry.
        val secondaries = second as ArrayList<Double>
        val primaries = third as ArrayList<Double>
        var index = 0
        var values: ArrayList<String>
        while (true) {
            values = first as ArrayList<String>
            if (index >= values.size) {
                break
            }
            val primaryAt: Double = primaries[index]
            val secondaryAt: Double = secondaries[index]
            // Both comparisons are strict, so a tie on both keys goes after the existing equal
            // entries and keeps insertion order. With primaries [1.0, 2.0] and equal secondaries,
            // inserting 2.0 lands at index 2.
            if (primary < primaryAt || primaryAt == primary && secondary < secondaryAt) {
                break
            }
            index++
        }
        // All three lists get the same index so they stay aligned.
        values.add(index, value)
        primaries.add(index, primary)
        secondaries.add(index, secondary)
    }

    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val parsers = third as List<*>
        val stream = (first as h_2).b as ReusableStream
        // Rewinds first because an earlier query may have left the shared stream partly read.
        stream.reset()
        return wc_2.a(parsers, stream, second as eg0)
    }

    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val stream = (first as h_2).b as ReusableStream
        stream.reset()
        return BitmapDecoder.decodeStream(stream, options, this)
    }

    @Throws(IOException::class)
    override fun hasSupportedHeader(): Boolean {
        val parsers = third as List<*>
        val stream = (first as h_2).b as ReusableStream
        stream.reset()
        val pool = second as eg0
        // Lets every parser read up to 5 MiB and rewind afterwards.
        stream.mark(5242880)
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i] as HeaderParser
            // The reset in finally runs even when accepts throws, so the next parser or caller
            // starts at the mark.
            val supported = try {
                parser.accepts(stream, pool)
            } finally {
                stream.reset()
            }
            if (supported) {
                return true
            }
        }
        return false
    }

    override fun stopGrowingBuffers() {
        val stream = (first as h_2).b as ReusableStream
        synchronized(stream) {
            // Sets the mark limit to the buffer's current length.
            stream.markLimit = stream.buffer.size
        }
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageType? {
        val parsers = third as List<*>
        val stream = (first as h_2).b as ReusableStream
        stream.reset()
        return wc_2.b(parsers, stream, second as eg0)
    }

    override fun then(task: Task<*>): Any? {
        val instanceId = first as FirebaseInstanceId
        val authorizedEntity = second as String
        val scope = third as String
        val id = instanceId.f()
        val entry = instanceId.i(authorizedEntity, scope)
        // When m returns false, the stored entry's token is returned at once and no request is
        // made.
        if (!instanceId.m(entry)) {
            return TaskUtils.forResult(InstanceIdResult(entry.token))
        }
        val requests = instanceId.e
        val ongoing: Task<*>?
        synchronized(requests) {
            val key = Pair(authorizedEntity, scope)
            ongoing = (requests.pending as PendingMap).get(key) as Task<*>?
            if (ongoing == null) {
                if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                    val keyText = key.toString()
                    val length = keyText.length
                    Log.d(
                        "FirebaseInstanceId",
                        StringBuilder(length + 24).append("Making new request for: ").append(keyText).toString()
                    )
                }
                val rpc = instanceId.d
                val request = rpc.sendRequest(id, authorizedEntity, scope, Bundle())
                    .continueWith(TaskExecutors.continuationExecutor, RequestCompletion(rpc))
                    .onSuccessTask(instanceId.a, StoreTokenContinuation(instanceId, authorizedEntity, scope, id))
                request.addOnSuccessListener(TaskExecutors.listenerExecutor, TokenRefreshListener(instanceId, entry))
                // The continuation task is both stored and returned, so callers that join later
                // get the same task as this caller.
                val shared = request.continueWithTask(requests.executor as ThreadPoolExecutor, AppConfig(4, requests, key))
                (requests.pending as PendingMap).put(key, shared)
                return shared
            }
            if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                val keyText = key.toString()
                val length = keyText.length
                // The capacity is the prefix length (29) plus the key text.
                Log.d(
                    "FirebaseInstanceId",
                    StringBuilder(length + 29).append("Joining ongoing request for: ").append(keyText).toString()
                )
            }
        }
        return ongoing
    }

    override fun onFailure(e: ReaderError) {
        xa_2.a(e)
    }

    override fun onSuccessListener(result: Any) {
        val bitmap = result as Bitmap
        val holder = (first as ArticlesFragment).resourceHolder
        // A null resourceHolder drops the bitmap, and the ref stays unset.
        if (holder != null) {
            (second as Ref.ObjectRef<Bitmap>).element = bitmap
            holder.primaryImage.setImageBitmap(bitmap)
            // The secondary image gets the same bitmap only when the flag is set.
            if ((third as Ref.BooleanRef).element) {
                holder.secondaryImage.setImageBitmap(bitmap)
            }
        }
    }
}
