/*
 * Defines a keyed bag of creation extras held in an insertion-ordered map. Equality, hash and text
 * all derive from that map alone, and a shared empty instance is provided.
 */
package app.viewmodel.extras

abstract class CreationExtras2 {
    val extras: LinkedHashMap<CreationExtrasKey<*>, Any?> = LinkedHashMap()
    /**
     * Subclasses decide how lookup uses the map.
     */
    abstract operator fun get(key: CreationExtrasKey<*>): Any?

    final override operator fun equals(other: Any?): Boolean {
        var result = false
        // Only the maps are compared, so different subclasses holding the same entries are equal.
        if (other is CreationExtras2) {
            val a = extras
            val b: Map<CreationExtrasKey<*>, *> = other.extras
            if (a == b) {
                result = true
            }
        }
        return result
    }

    final override fun hashCode(): Int {
        // Derived from the same map as equals, so equal instances hash alike.
        return extras.hashCode()
    }

    final override fun toString(): String {
        return "CreationExtras(extras=" + extras + ')'
    }

    /** The extras with no entries (lifecycle's CreationExtras.Empty). */
    companion object {
        val Empty: CreationExtras2 = object : CreationExtras2() {
            // Always answers null, whatever its map holds.
            override fun get(key: CreationExtrasKey<*>): Any? = null
        }
    }
}
