/*
 * Wraps an owner chosen by kind, with the secondary constructor using kind 0. prefetch reads the
 * shared instance's owner as the image holder.
 */
package search

import android.net.Uri
import app.summary.search.SummarySearchListener
import image.GlideHolder

/**
 * One holder for several owners, told apart by [kind]: the app-wide image loader (kind 17, set
 * once by the application at start-up) or the summary screen whose search it serves.
 */
class SummarySearchPresenterHolder(val kind: Int, val owner: Any?) : SummarySearchListener {
    constructor(fragment: Any) : this(0, fragment)

    val fragment: Any?
        get() = owner

    companion object {
        /**
         * Must be set before prefetch, which throws otherwise. A null request manager makes
         * prefetch skip the preload.
         */
        lateinit var instance: SummarySearchPresenterHolder

        /** Loads the image at [uri] into the image cache ahead of its display. */
        fun prefetch(uri: Uri) {
            (instance.owner as GlideHolder).requestManager?.load(uri)?.preload()
        }
    }
}
