package app.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import bitmaps.BitmapPool
import com.google.android.gms.internal.mlkit_vision_face_bundled.df_2
import com.ldf.elle.view.R
import com.shockwave.pdfium.PdfiumCore
import app.coroutines.core.CoroutineContextNode
import coroutines.DataStoreWrapper
import image.ImageSource
import inject.LazySupplier
import inject.Supplier
import lazyinit.LazyHolder
import pdfdoc.PdfDocumentRef
import process.ProcessingConfig
import process.ProcessingOptions
import process.ProcessingQueue
import process.ProcessingState
import app.process.RenderResult
import provision.InstanceProvider
import app.tts.TtsLambdaDispatcher
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

class PdfPageRenderer : Supplier {
    companion object {
        private const val TAG = "c3"
        const val INITIAL_VALUE = 0
    }

    // Shared slots; what each one holds depends on the constructor used.
    @JvmField var context: Any? = null
    @JvmField var pdfiumCore: Any? = null
    @JvmField var parcelFD: Any? = null
    @JvmField var pdfDocument: Any? = null
    @JvmField var defaultPagePaint: Any? = null
    @JvmField var borderPaint: Any? = null
    @JvmField var labelPaint: Any? = null

    constructor() {
        context = AtomicBoolean()
        pdfiumCore = null
        parcelFD = HashMap<Any?, Any?>(16, 1.0f)
        pdfDocument = HashMap<Any?, Any?>(16, 1.0f)
        defaultPagePaint = HashMap<Any?, Any?>(16, 1.0f)
        borderPaint = HashMap<Any?, Any?>(16, 1.0f)
        labelPaint = null
    }

    // Mode 2 sets up page rendering; any other mode sets up a tooltip window.
    constructor(context: Context, mode: Int) {
        when (mode) {
            2 -> {
                this.context = context
                defaultPagePaint = Paint().apply {
                    color = Color.WHITE
                }
                borderPaint = df_2.b {
                    Paint().apply {
                        strokeWidth = 4F
                        color = Color.GRAY
                        style = Paint.Style.STROKE
                    }
                }
                labelPaint = df_2.b {
                    Paint().apply {
                        textSize = 10F
                        color = Color.GRAY
                    }
                }
            }
            else -> {
                val params = WindowManager.LayoutParams()
                pdfDocument = params
                defaultPagePaint = Rect()
                borderPaint = IntArray(2)
                labelPaint = IntArray(2)
                this.context = context
                val view = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null)
                pdfiumCore = view
                parcelFD = view.findViewById<TextView>(R.id.message)
                params.setTitle(PdfPageRenderer::class.java.simpleName)
                params.packageName = context.packageName
                // 1002 is TYPE_APPLICATION_PANEL, -2 is WRAP_CONTENT and -3 is
                // PixelFormat.TRANSLUCENT.
                params.type = 1002
                params.width = -2
                params.height = -2
                params.format = -3
                params.windowAnimations = R.style.Animation_AppCompat_Tooltip
                // 24 is FLAG_NOT_FOCUSABLE (8) plus FLAG_NOT_TOUCHABLE (16), so the tooltip never
                // takes focus or touches.
                params.flags = 24
            }
        }
    }

    constructor(mode: Int)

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
        // renderPage only works on an instance built with mode 2, since any other constructor
        // leaves no Context here and the cast throws.
        val pageContext = context as Context
        // A fresh PdfiumCore is made on every call, and release() clears it again.
        pdfiumCore = PdfiumCore(pageContext)
        try {
            // Cancellation is checked before opening the file, after opening the page, and after
            // rendering. Each check throws with its step number, which the catch below logs.
            if (cancelFunction.invoke() as Boolean) {
                throw InterruptedException("1")
            }
            parcelFD = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            pdfDocument = PdfiumCore.a(pdfiumCore as PdfiumCore, parcelFD as ParcelFileDescriptor)
            (pdfiumCore as PdfiumCore).c(pdfDocument as PdfDocumentRef, pageIndex)
            if (cancelFunction.invoke() as Boolean) {
                throw InterruptedException("2")
            }

            val pool = BitmapPool.shared
            val bitmap = pool.poolFor(pageContext, 768).acquire()
            val now = System.currentTimeMillis()
            Log.v(TAG, "renderPageBitmap.started: ${pageIndex + 1}, ${maxWidth}x$maxHeight;" +
                    "$offsetX,$offsetY; time: ${(System.currentTimeMillis() - now)}")
            // Negative offsets shift the page up and left, so the point (offsetX, offsetY) of a
            // maxWidth x maxHeight page lands at the bitmap origin.
            PdfiumCore.d(
                    pdfiumCore as PdfiumCore,
                    pdfDocument as PdfDocumentRef,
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

            // On cancel the pooled bitmap goes back to its pool before throwing, since it will not
            // be drawn.
            if (cancelFunction.invoke() as Boolean) {
                pool.poolFor(pageContext, 768).recycle(bitmap)
                throw InterruptedException("3")
            }
            val canvas = Canvas(pageBitmap)
            // White fill first, so areas the page bitmap leaves transparent show as white.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, defaultPagePaint as Paint?)
            ((borderPaint as LazyHolder).getValue() as Paint?)?.let { canvas.drawRect( 0f, 0f, pageBitmap.width.toFloat(),
                pageBitmap.height.toFloat(), it) }
            drawTimeLabel(canvas, elapsed)
        } catch (e: Exception) {
            // A cancel ends quietly and the caller just returns. Any other failure is logged with
            // file and page, then rethrown. The finally block releases the document either way.
            if (e !is InterruptedException) {
                Log.e(TAG, "Exception :: $pdfFile :: page :: $pageIndex", e)
                throw e
            } else {
                Log.d(TAG, "Cancelled at step: ${e.message}")
            }
        } finally {
            release()
        }
    }

    fun drawTimeLabel(canvas: Canvas, value: Long) {
        ((labelPaint as LazyHolder).getValue() as Paint?)?.let { paint ->
            val text = "${value}ms"
            val rect = Rect().also { paint.getTextBounds(text, 0, text.length, it) }
            // The baseline sits one text height below y = 10, so the label's top is near y = 10.
            // For bounds 8 px tall, the baseline is at y = 18.
            canvas.drawText(text, 10f, 10f + rect.height(), paint)
        }
    }

    /**
     * The document is closed before its file descriptor. Nulling the slots makes a second call do
     * nothing.
     */
    fun release() {
        (pdfDocument as PdfDocumentRef?)?.let { doc -> (pdfiumCore as PdfiumCore?)?.b(doc) }
        (parcelFD as ParcelFileDescriptor?)?.close()
        pdfiumCore = null
        parcelFD = null
        pdfDocument = null
    }

    // Builds the result from the providers held in the slots.
    override fun get(): Any {
        val imageSource = (context as InstanceProvider).get() as ImageSource
        val processingConfig = (pdfiumCore as InstanceProvider).get() as ProcessingConfig
        val processingQueue = (parcelFD as InstanceProvider).get() as ProcessingQueue
        val processingState = (pdfDocument as InstanceProvider).get() as ProcessingState
        val dataStoreWrapper = (defaultPagePaint as InstanceProvider).get() as DataStoreWrapper
        val processingOptions = (borderPaint as LazySupplier).get() as ProcessingOptions
        val contextNode = (labelPaint as InstanceProvider).get() as CoroutineContextNode
        return RenderResult(
            imageSource,
            processingConfig,
            processingQueue,
            processingState,
            dataStoreWrapper,
            processingOptions,
            contextNode,
        )
    }
}
