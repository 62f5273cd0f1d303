package app.reader.pdf

/** Load state of a page PDF: never started, downloading, on disk, or failed. */
enum class LoaderStatus { IDLE, STARTED, READY, ERROR }

/** The single-page loader's name for the same states. */
typealias PDFPageLoaderState = LoaderStatus
