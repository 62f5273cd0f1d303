package errors

import com.evdarix.onereader.data.error.ReaderError

/** Told when a page or a tile of a page could not be rendered. */
typealias RenderErrorCallback = (ReaderError) -> Any?
