/*
 * Single-method contract through which a holder of resources is told to release them.
 */
package tile.render

/** A component of the zoom view that holds resources until it is destroyed. */
interface Destroyable {
    /**
     * Called once the component is no longer used.
     */
    fun destroy()
}
