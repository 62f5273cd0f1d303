/*
 * Builds one shared image loader from a fetcher that uses its own HTTP client, a memory cache and
 * a disk cache in the app cache directory, and hands out either that loader or one kept in a
 * shared reference. The two caches are built lazily, and the disk cache's size comes from the size
 * of the volume holding the cache directory. `get` picks the loader by whether
 * `PLYManager.safeContext` is set, while `prefetchImageAssets` always uses the lazily built
 * instance and requests each URL in turn.
 */
package io.fenteno.views

import android.content.Context
import android.os.StatFs
import com.google.android.gms.internal.mlkit_vision_face_bundled.eb_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.t0_2
import df.c_2
import net.jalvovia.h0_2
import net.jalvovia.i0_2
import net.jalvovia.i_2
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.network.DebugInterceptor
import io.fenteno.views.presentation.models.ComponentModel
import j5.m_2
import j5.s_2
import j5.t_2
import j5.u_2
import j5.w_2
import l5.a_2
import l5.h_2
import app.cache.d_2
import t5.j_2
import v9.o_2
import x5.b_2
import x5.e_2

internal object CoilImageLoader {

    private val instance: m_2 by lazy { createImageLoader() }

    private fun createMemoryCache(): d_2 {
        // Use a fixed 25% of the available app memory
        val builder = c_2()
        builder.r(0.25, PLYManager.requireContext())
        return builder.m()
    }

    private fun createImageLoader(): m_2 {
        val builder = o_2(PLYManager.requireContext())
        val fetcherFactories = ArrayList<Any>()
        // The HTTP client is built inside the lambda, so it is created only when that lambda is
        // invoked, not while the loader is being configured.
        val fetcherFactory = j_2(ComponentModel { createHttpClient() })
        val dataType = w_2::class
        fetcherFactories.add({ listOf(fetcherFactory to dataType) })
        // Of the five component lists only the fourth carries an entry, the single fetcher factory
        // paired with `w_2`; the other four are empty.
        builder.e = j5.d_2(
            t0_2.a(ArrayList<Any>()),
            t0_2.a(ArrayList<Any>()),
            t0_2.a(ArrayList<Any>()),
            t0_2.a(fetcherFactories),
            t0_2.a(ArrayList<Any>())
        )
        builder.c = lazy { createMemoryCache() }
        builder.d = lazy { createDiskCache() }
        return builder.b()
    }

    private fun createHttpClient(): i_2 {
        val builder = h0_2()

        // OkHttpClient interceptors
        builder.a(PLYManager.analyticsInterceptor)
        // The analytics interceptor is added before the debug one, so it runs first in the
        // interceptor chain.
        builder.a(DebugInterceptor().floconInterceptor())

        return i0_2(builder)
    }

    private fun createDiskCache(): a_2 {
        val fileSystem = an.m_2.a
        val context = PLYManager.requireContext()
        val rootUri = xf.a_2.l(context.cacheDir.resolve("fenteno_image_cache"))

        // The size starts at the 10 MiB lower bound, and it stays there if any step in the try
        // block throws.
        val generateDefaultMinSize = 10L * 1024 * 1024
        val generateDefaultMaxSize = 250L * 1024 * 1024
        var maxSize = generateDefaultMinSize
        try {
            val directory = rootUri.toFile()
            directory.mkdir()
            val stats = StatFs(directory.absolutePath)
            // 2% of the whole volume (block size times block count, not free space) is passed with
            // the 10 MiB and 250 MiB bounds; for example 4,096-byte blocks times 2,621,440 blocks
            // gives 10 GiB, and 2% of that truncates to 214,748,364 bytes.
            maxSize = eb_2.c(
                (0.02 * (stats.blockSizeLong * stats.blockCountLong)).toLong(),
                generateDefaultMinSize,
                generateDefaultMaxSize
            )
        } catch (e: Exception) {
            // Keep the minimum size when the available space can't be read
        }
        return h_2(maxSize, fileSystem, rootUri)
    }

    internal fun get(from: Context): m_2 {
        // When `safeContext` is set the lazily built `instance` is returned instead.
        if (PLYManager.safeContext == null) {
            // Without a safe context, reuse or create the shared image loader
            val reference = t_2.a
            val current = reference.get()
            if (current is m_2) {
                return current
            }
            // `created` keeps the loader made on an earlier pass, so retrying after a lost race
            // reuses it and never builds a second one.
            var created: m_2? = null
            while (true) {
                val value = reference.get()
                val imageLoader: m_2
                if (value is m_2) {
                    imageLoader = value
                } else {
                    imageLoader = created ?: run {
                        from.applicationContext
                        u_2.a(from)
                    }
                    created = imageLoader
                }
                // Publish the loader unless another thread changed the reference first
                do {
                    if (reference.compareAndSet(value, imageLoader)) {
                        return imageLoader
                    }
                } while (reference.get() === value)
            }
        }
        return instance
    }

    suspend fun prefetchImageAssets(urls: List<String>) {
        PLYLogger.internalLog("Pre-fetching image assets: $urls")
        val context = PLYManager.requireContext()
        // Requests are issued one at a time and the coroutine suspends between them, so a list of
        // n URLs takes at least 100 ms times n.
        urls.forEach {
            val requestBuilder = e_2(context)
            requestBuilder.c = it
            requestBuilder.f = b_2.ENABLED
            requestBuilder.g = b_2.ENABLED
            val placeholdersImageRequest = requestBuilder.a()

            (instance as s_2).b(placeholdersImageRequest)
            // Wait 100ms between each request
            ml.w_2.h(100L)
        }
    }
}
