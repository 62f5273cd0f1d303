package app.pagerender

/** Called when a page of the reader is tapped. */
typealias PageCallbacks = () -> Unit
