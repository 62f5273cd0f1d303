/*
 * Turns a render failure code into an IllegalStateException with a fixed message and the cause.
 * For example, code 2 or 0 falls to the render message.
 */
package app.image

/** Errors of rendering a page image with Glide. */
object RenderErrors {

    /**
     * [code] 1: the image request could not be built or started, with [cause]; 3: the image
     * failed to load; any other code: the image could not be rendered.
     */
    fun wrap(cause: Throwable?, code: Int): Exception = when (code) {
        1 -> IllegalStateException("Page image request could not be started", cause)
        3 -> IllegalStateException("Page image could not be loaded", cause)
        else -> IllegalStateException("Page image could not be rendered", cause)
    }
}
