/*
 * A single-method interface, so a lambda can serve as the loader.
 */
package app.imageloader

import android.content.Context
import app.pagerender.UiCancellableTask

/** Loads the picture of page [pageNumber] for the flat plan and reports it to [task]. */
fun interface PageImageLoader {
    fun load(context: Context, pageNumber: Int, task: UiCancellableTask)
}
