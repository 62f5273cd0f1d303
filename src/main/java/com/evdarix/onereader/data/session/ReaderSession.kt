/*
 * Holds the state of one reading: the product repository, the reader settings, an optional ad
 * repository, listener and search provider, and a lazily built PDF page renderer. Construction
 * scales each ArticleImageType by the screen density. The renderer picks a page loader from the
 * product's release mode. close notifies the listener and then releases the renderer and its
 * callbacks, logging any failure instead of throwing it.
 */
package com.evdarix.onereader.data.session

import android.content.Context
import android.util.Log

import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.PdfPageRenderer
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.repository.PageAdRepository
import com.evdarix.onereader.repository.ProductRepository
import pageloader.PageLoaderQueue
import pageloader.PageLoaderRegistry
import pageloader.PdfPageLoader

/**
 * Définit une lecture, le produit et les réglages en cours
 */
class ReaderSession(
    context: Context,
    val productRepository: ProductRepository,
    val readerSettings: ReaderSettings = ReaderSettings(),
    val pageAdRepository: PageAdRepository? = null,
    val readerListener: ReaderListener? = null,
    val searchProvider: SearchProvider? = null
) {

    /**
     * Lazy, so the renderer is built on first access. close also reads this property, so closing a
     * session that never rendered a page creates the renderer first and then closes it.
     */
    internal val assetsRepository: AssetsRepository by lazy {
        PdfPageRenderer(context, readerSettings, productRepository, when (productRepository.getMode()) {
            ProductRepository.ReleaseMode.SINGLE_PDF -> PdfPageLoader()
            ProductRepository.ReleaseMode.ONE_PDF_PER_PAGE -> PageLoaderQueue()
            ProductRepository.ReleaseMode.MULTI_PDF_MULTI_PAGE -> PageLoaderRegistry()
        })
    }

    init {
        val density = context.resources.displayMetrics.density
        // Enum constants are single shared instances, so this density is applied process-wide, not
        // just for this session.
        ArticleImageType.values().forEach { it.applyDensity(density) }
    }

    fun close() {
        //
        // Ferme le composant utilisé pour lire les fichiers PDF
        //

        readerListener?.onCloseButtonClickListener()
        (assetsRepository as PdfPageRenderer).let {
            // Each release step has its own try block, so a failure while closing the renderer
            // does not stop the callbacks from being cleared.
            try {
                it.getRenderer().close()
            } catch (thr: Throwable) {
                Log.i("i", "File cache could not be closed", thr)
            }
            try {
                it.callbacks.clear()
            } catch (thr: Throwable) {
                Log.i("i", "Pdf page loader could not be cleared", thr)
            }
        }
    }
}
