/*
 * Prints one bitmap as a single-page PDF through the Android print framework. Unless cancelled,
 * onLayout reports a one-page photo document. onWrite then builds a PrintedPdfDocument on A4
 * media, draws the bitmap on one page and writes it to the file descriptor the framework supplies.
 * Any exception during writing is reported through the callback as text.
 */
package app.util3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument

import java.io.FileOutputStream
import printing.PrintOrientation

internal class BitmapPrintAdapter(
    private val context: Context?,
    private val bitmap: Bitmap,
    private val orientation: PrintOrientation?,
) : PrintDocumentAdapter() {
    
    /**
     * Fixed document name handed to the print framework in onLayout.
     */
    private val title: String = "My Bitmap"


    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle
    ) {

        // A cancelled layout only reports the cancellation and builds no document info.
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
        } else {
            val mDocInfo: PrintDocumentInfo =
                PrintDocumentInfo.Builder(title)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                    .setPageCount(1)
                    .build()
            // Passing true reports the content as changed on every layout pass, even when the
            // attributes are the same.
            callback.onLayoutFinished(mDocInfo, true)
        }

    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        val pageBitmap = bitmap
        // A null orientation, or any value other than LANDSCAPE, falls back to portrait.
        val mediaSize = when (orientation) {
            PrintOrientation.LANDSCAPE -> PrintAttributes.MediaSize.ISO_A4.asLandscape()
            else -> PrintAttributes.MediaSize.ISO_A4.asPortrait()
        }
        try {
            val fileOutputStream =
                FileOutputStream(destination.fileDescriptor)
            // The bitmap's pixel width and height are also used as the horizontal and vertical
            // resolution values.
            val attributes = PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(mediaSize)
                .setResolution(
                    PrintAttributes.Resolution(
                        "pdf", "pdf",
                        pageBitmap.width, pageBitmap.height
                    )
                )
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()
            val pdfDocument = PrintedPdfDocument(context, attributes)

            // start a page
            val page = pdfDocument.startPage(
                PdfDocument.PageInfo.Builder(
                    pageBitmap.width,
                    pageBitmap.height, 1
                ).create()
            )

            // draw the bitmap on the page
            val canvas = page.canvas
            // The page was created with the bitmap's own width and height, so drawing at the
            // origin without scaling covers it exactly.
            canvas.drawBitmap(pageBitmap, 0f, 0f, null)
            pdfDocument.finishPage(page)
            pdfDocument.writeTo(fileOutputStream)

            // close the document
            pdfDocument.close()
            fileOutputStream.close()
            // Every page is reported as written, whatever ranges were requested, because the
            // document has only one page.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            // Only the exception's toString text reaches the framework as the error message.
            callback.onWriteFailed(e.toString())
        }
    }
}
