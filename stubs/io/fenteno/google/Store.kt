// Stand-in for the Fenteno paywall SDK (io.fenteno.google): a store the SDK can sell through.
package io.fenteno.google

interface Store {
    val name: String

    /** Whether this store can be used on the device. */
    fun isAvailable(): Boolean
}
