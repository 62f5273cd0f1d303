/*
 * Renders one page of a PDF file with PdfiumCore into a bitmap taken from a pool, then draws it
 * onto a caller-supplied bitmap over white, with a gray border and a label showing the render time
 * in milliseconds. The constructor stores the context and prepares the paints. renderPage creates
 * a new PdfiumCore, opens the file and document, and checks the cancel callback at three points. A
 * cancel is logged and swallowed, while other exceptions are logged and rethrown. release then
 * runs on every path, closing the document and descriptor and clearing the per-call fields held on
 * the instance.
 */
package app.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.ParcelFileDescriptor
import android.util.Log
import pool.BitmapPool
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import app.tts.TtsLambdaDispatcher
import java.io.File
import java.io.FileNotFoundException

class PdfPageRenderer {
    companion object {
        private const val TAG = "c3"
        const val INITIAL_VALUE = 0
    }

    // Slots set up by the constructor and by each renderPage call.
    @JvmField var context: Any? = null
    @JvmField var pdfiumCore: Any? = null
    @JvmField var parcelFD: Any? = null
    @JvmField var pdfDocument: Any? = null
    @JvmField var defaultPagePaint: Any? = null
    @JvmField var borderPaint: Any? = null
    @JvmField var labelPaint: Any? = null

    // Mode 2 sets up page rendering.
    constructor(context: Context, mode: Int) {
        this.context = context
        defaultPagePaint = Paint().apply {
            color = Color.WHITE
        }
        // The field holds a Lazy rather than a Paint, so the stroke paint is built on first use
        // and readers must cast to Lazy<*> before reading value.
        borderPaint = lazy {
            Paint().apply {
                strokeWidth = 4F
                color = Color.GRAY
                style = Paint.Style.STROKE
            }
        }
        labelPaint = lazy {
            Paint().apply {
                textSize = 10F
                color = Color.GRAY
            }
        }
    }


    @Throws(FileNotFoundException::class, InterruptedException::class)
    fun renderPage(
            pdfFile: File,
            pageIndex: Int,
            maxWidth: Int,
            maxHeight: Int,
            offsetX: Int,
            offsetY: Int,
            pageBitmap: Bitmap,
            cancelFunction: TtsLambdaDispatcher,
    ) {
        val pageContext = context as Context
        pdfiumCore = PdfiumCore(pageContext)
        try {
            // A true result from the callback aborts. Step 1 fires before any file is opened.
            if (cancelFunction.invoke() as Boolean) {
                throw InterruptedException("1")
            }
            parcelFD = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            pdfDocument = (pdfiumCore as PdfiumCore).newDocument(parcelFD as ParcelFileDescriptor)
            (pdfiumCore as PdfiumCore).openPage(pdfDocument as PdfDocument, pageIndex)
            if (cancelFunction.invoke() as Boolean) {
                throw InterruptedException("2")
            }

            val pool = BitmapPool.get(pageContext, 768)
            // The pooled bitmap must go back on every path: at the end on success, just before the
            // step-3 throw, or in the inner catch for any other exception.
            val bitmap = pool.acquire()
            try {
            val now = System.currentTimeMillis()
            Log.v(TAG, "renderPageBitmap.started: ${pageIndex + 1}, ${maxWidth}x$maxHeight;" +
                    "$offsetX,$offsetY; time: ${(System.currentTimeMillis() - now)}")
            (pdfiumCore as PdfiumCore).renderPageBitmap(
                    pdfDocument as PdfDocument,
                    bitmap,
                    pageIndex,
                    -offsetX,
                    -offsetY,
                    maxWidth,
                    maxHeight
            )
            val elapsed = (System.currentTimeMillis() - now)
            Log.v(TAG, "renderPageBitmap.finished: ${pageIndex + 1}, ${maxWidth}x$maxHeight;" +
                    "$offsetX,$offsetY; time: $elapsed")

            if (cancelFunction.invoke() as Boolean) {
                pool.release(bitmap)
                throw InterruptedException("3")
            }
            val canvas = Canvas(pageBitmap)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, defaultPagePaint as Paint?)
            ((borderPaint as Lazy<*>).value as Paint?)?.let { canvas.drawRect( 0f, 0f, pageBitmap.width.toFloat(),
                pageBitmap.height.toFloat(), it) }
            drawTimeLabel(canvas, elapsed)
            pool.release(bitmap)
            } catch (e: Exception) {
                // A cancel at step 3 has already returned the bitmap to its pool.
                if (e !is InterruptedException) pool.release(bitmap)
                throw e
            }
        } catch (e: Exception) {
            // A cancel returns normally, so callers see no exception for it, while any other
            // failure propagates after logging.
            if (e !is InterruptedException) {
                Log.e(TAG, "Exception :: $pdfFile :: page :: $pageIndex", e)
                throw e
            } else {
                Log.d(TAG, "Cancelled at step: ${e.message}")
            }
        } finally {
            // Runs after success, cancel or failure, so no descriptor or document stays open past
            // the call.
            release()
        }
    }

    fun drawTimeLabel(canvas: Canvas, value: Long) {
        ((labelPaint as Lazy<*>).value as Paint?)?.let { paint ->
            val text = "${value}ms"
            val rect = Rect().also { paint.getTextBounds(text, 0, text.length, it) }
            // Passes the text's bound height so the label's top sits near y 10. A height of 8 puts
            // the baseline at 18.
            canvas.drawText(text, 10f, 10f + rect.height(), paint)
        }
    }

    /**
     * The null checks let this run when nothing was opened, as after a cancel at step 1.
     */
    fun release() {
        (pdfDocument as PdfDocument?)?.let { doc -> (pdfiumCore as PdfiumCore?)?.closeDocument(doc) }
        (parcelFD as ParcelFileDescriptor?)?.close()
        pdfiumCore = null
        parcelFD = null
        pdfDocument = null
    }
}
