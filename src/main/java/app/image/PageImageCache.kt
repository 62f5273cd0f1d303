/*
 * Keeps a private folder under the app cache directory and loads page images as bitmaps through
 * Glide. The folder is emptied once at construction and again on close. clearCache holds the
 * instance lock, uses ensureCacheDir to make sure the folder and its .nomedia marker exist, then
 * deletes entries; any failure is logged rather than thrown. renderPage sends its result, or any
 * error raised while building the request, to the given BaseListener through GlideImageListener.
 */
package app.image

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.Size
import app.common.ResponseCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import java.io.File

class PageImageCache(context: Context) : ResponseCallback {

    val cacheDir: File = File(context.cacheDir, "d5de27cf248f963c6be4904d")

    init {
        // Clears any files left in the folder before this instance uses it.
        clearCache("init")
    }

    override fun close() {
        clearCache("close")
    }

    fun clearCache(from: String) {
        synchronized(this) {
            runCatching {
                // ensureCacheDir throws FetchError on failure; runCatching catches it here, so it
                // ends up logged below.
                ensureCacheDir()
                // The nameWithoutExtension of ".nomedia" is empty, so the filter keeps the marker
                // while every other named entry is deleted.
                cacheDir.listFiles { it -> it.nameWithoutExtension.isNotEmpty() }?.forEach { file ->
                    Log.v("e", "Deleting from $from: ${file.name}")
                    if (!file.delete()) {
                        // The first failed delete ends the loop, so any later files stay on disk
                        // until the next clear.
                        throw FileCacheCleanupException("Cache could not be created", null)
                    }
                }
                Log.v("e", "Remaining from $from: ${cacheDir.listFiles { it -> it.isFile }?.map { it.name }}")
            }.onFailure {
                // Other exceptions are wrapped so the log always carries a
                // FileCacheCleanupException with the original as its cause.
                val throwable = if (it is FileCacheCleanupException) it else FileCacheCleanupException("Cache could not be created", it)
                Log.e("e", throwable.message ?: "FileCacheCleanupException", throwable)
            }
        }
    }

    fun renderPage(context: Context, uri: Uri, size: Size?, listener: BaseListener<Any?>) {
        runCatching {
            // Loads the Uri's file path as a string, with disk caching off. The size override is
            // applied only when a size is given, so the 1 fallbacks are never used. The future
            // returned by submit is not kept, so results arrive only through the listener.
            Glide.with(context).asBitmap()
                .load(uri.path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .let { request -> request.takeIf { size != null }?.override(size?.width ?: 1, size?.height ?: 1) ?: request }
                .listener(GlideImageListener(listener))
                .submit()
        }.onFailure {
            // Errors thrown while building or submitting the request reach the listener as a
            // render error instead of propagating to the caller.
            val exception = RenderErrors.wrap(it, 1)
            listener.onFailure(ReaderError.IssueError.PageImageRenderError(exception.message!!, exception))
        }
    }

    fun ensureCacheDir() {
        runCatching {
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                throw FetchError("Cache could not be created", null)
            }
            // Keeps media scanners out of the cache folder.
            val noMedia = File(cacheDir, ".nomedia")
            if (!noMedia.exists() && !noMedia.createNewFile()) {
                throw FetchError("Cache could not be created", null)
            }
        }.onFailure {
            // Callers always see a FetchError, either the one thrown above or a new one wrapping
            // the cause.
            throw if (it is FetchError) it else FetchError("Cache could not be created", it)
        }
    }

}
