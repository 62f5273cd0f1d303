package app.reader.pdf

import com.evdarix.onereader.data.error.ReaderError

/**
 * A listener queued for one page: [onReady] gets the cached PDF filename and a page index,
 * [onError] the error that stopped the load.
 */
class PageListener(val onReady: (String, Int) -> Unit, val onError: (ReaderError) -> Unit)
