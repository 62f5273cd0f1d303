/*
 * Page PDFs move through a shared PageLoadStrategy. fetchPdfPage registers a listener and, for an
 * idle page, either reuses a cached file or starts a repository download. That download is
 * answered by PdfStreamWriter, which writes into the PageImageCache directory, or by
 * PdfErrorCallback; both update the same page state. renderPage later reads a cached file by name.
 * LD images go from the repository through LdUriCallback to PageImageCache, and article images
 * come from a local file or from Glide.
 */
package app.pagerender

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.common.ResponseCallback
import app.reader.pdf.CachedPdfModel
import app.image.PageImageCache
import app.listeners.ValueSupplier
import pageloader.PageLoadStrategy
import app.reader.pdf.PageListener
import jalrinia.JalriNiaCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.repository.ProductRepository
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File

/**
 * Renders individual PDF pages to bitmaps via Android's [PdfRenderer] and loads
 * page PDFs, LD images and article images for the reader.
 */
class PdfPageRenderer(
    context: Context,
    val settings: ReaderSettings,
    val repository: ProductRepository,
    val callbacks: PageLoadStrategy,
) : PageResourceLoader {

    /**
     * Created on first access and then reused. Callers cast it to PageImageCache, so a different
     * runtime type fails there with a ClassCastException.
     */
    val renderer: Lazy<ResponseCallback> = lazy { ValueSupplier(11, context)() as ResponseCallback }

    /** Render a single page from [filename] at [pageNumber] to a bitmap of the page's size. */
    fun renderPage(filename: String, pageNumber: Int): Bitmap {
        val target = File(filename)
        // A missing file leaves descriptor null, which falls through to the elvis below and throws
        // an Error.
        val descriptor = target
            .takeIf { it.exists() }
            ?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY) }

        // PdfRenderer takes ownership of the descriptor, so closing the renderer through use also
        // closes the file.
        return descriptor?.let { fd ->
            PdfRenderer(fd).use { pdfRenderer ->
                if (pageNumber !in 0 until pdfRenderer.pageCount)
                    throw Error("getBitmapFromPdf: pageNumber: $pageNumber out of index")

                pdfRenderer.openPage(pageNumber).use { page ->
                    Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also { target ->
                        page.render(target, null, Matrix(), PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        } ?: throw Error("getBitmapFromPdf: filename: $filename doesn't exist in cache")
    }

    /** Registers [listener] for a page's PDF and downloads it into the cache when needed. */
    fun fetchPdfPage(pageNumber: Int, listener: BaseListener<in CachedPdfModel>) {
        val forwardingListener = JalriNiaCallback(1, listener)
        val pageListener: (ReaderError) -> Unit = listener::onFailure
        // Only the last path segment is kept, so "issue/12/page3.pdf" becomes "page3.pdf" inside
        // the cache directory.
        val name = repository.getResourcePDFFileName(pageNumber)
                .split("/")
                .last()
        // The lock on callbacks serialises registration and state checks across callers. The
        // listener is added before the checks, so a page that is already ready or failed notifies
        // it at once.
        synchronized(callbacks) {
            callbacks.addListener(pageNumber, PageListener(forwardingListener, pageListener))
            if (callbacks.isReady(pageNumber)) callbacks.notifyListeners(pageNumber)
            if (callbacks.isError(pageNumber)) callbacks.onError(pageNumber)
            // Only idle pages start work. startLoading changes the state before the request, so
            // later callers for the same page just wait for notification.
            if (callbacks.isIdle(pageNumber)) {
                synchronized(callbacks) {
                    callbacks.startLoading(pageNumber)
                    val pageImageCache = renderer.value as PageImageCache
                    val outFile = File(pageImageCache.cacheDir, name)
                    // A file that callbacks already knows as loaded is marked ready without
                    // downloading. Otherwise PdfStreamWriter or PdfErrorCallback moves the page to
                    // ready or error.
                    if (!callbacks.hasLoadedFile(outFile.absolutePath))
                        repository.getResourcePDF(pageNumber, PdfStreamWriter(this, name, pageNumber), PdfErrorCallback(this, pageNumber))
                    else { callbacks.setReady(pageNumber, outFile.absolutePath); callbacks.notifyListeners(pageNumber) }
                }
            }
        }
    }

    /** Fetches the LD image URI of a page and renders it into [uiCancellableTask]. */
    fun loadLdUri(context: Context, pageNumber: Int, uiCancellableTask: UiCancellableTask) {
        // Kind 0 selects LdUriCallback's Uri branch, which renders through PageImageCache.
        val onSuccess = LdUriCallback(this, context, uiCancellableTask, 0)
        val onError = FailureCallback(uiCancellableTask, 0)
        repository.getResourceLDUri(pageNumber, onSuccess, onError)
    }

    /** Load an embedded article image, preferring the local file over the server URL. */
    fun loadArticleImage(articleImage: ArticleImage, context: Context, uiCancellableTask: UiCancellableTask) {
        // The local copy is used only when localPath is non-null and the file exists; otherwise
        // the server path is tried.
        val localFile = articleImage.localPath?.let(::File)?.takeIf { it.exists() }
        if (localFile != null) {
            // Success delivers a path string, not an image, just as ArticleImageLoadListener
            // passes serverPath.
            uiCancellableTask.onSuccessListener(articleImage.localPath)
        } else if (articleImage.serverPath != null) {
            // DiskCacheStrategy.DATA keeps the downloaded source data on disk. submit loads
            // without a view target, so the result reaches the task only through the listener.
            Glide
                .with(context)
                .load(articleImage.serverPath)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(ArticleImageLoadListener(uiCancellableTask, articleImage))
                .submit()
        } else {
            uiCancellableTask.onFailure(ReaderError.IssueError.ArticleImageRenderError("localPath and serverPath are null"))
        }
    }

    /**
     * Forces the lazy creation on first call.
     */
    fun getRenderer(): ResponseCallback = renderer.value
}
