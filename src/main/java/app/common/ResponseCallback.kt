/*
 * Callers are expected to call close when they are done with the renderer.
 */
package app.common

/** A page renderer that holds resources (a cache folder) until it is closed. */
interface ResponseCallback {
    fun close()
}
