/*
 * Adapts the reader fragment to the page image loader interface, handing each page request to the
 * fragment's assets repository.
 */
package config

import android.content.Context
import app.imageloader.PageImageLoader
import app.pagerender.UiCancellableTask
import app.reader.article2.ReaderFragment

/**
 * Flat-plan page loader of the reader page ([kind] 1, the only one, with the fragment in [owner]
 * and its binding in [binding]): pages come as their low-definition image from the fragment's
 * assets repository. Without a repository nothing is loaded.
 */
class AppConfig(private val kind: Int, private val owner: Any, private val binding: Any) : PageImageLoader {
    /**
     * The cast fails if owner is not a ReaderFragment; a null repository turns the call into a
     * no-op.
     */
    override fun load(context: Context, pageNumber: Int, task: UiCancellableTask) {
        (owner as ReaderFragment).assetsRepository?.loadLdUri(context, pageNumber, task)
    }
}
