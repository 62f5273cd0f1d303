package app.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.t0_2

/**
 * A case class for the cache key.
 *
 * @property key The cache key.
 * @property extras The map storing additional information about this key.
 * Extras are part of the hash code and of the equality.
 */
class CacheKey(
    val key: String,
    extras: Map<String, Any?>
) {

    /**
     * The stored extras are the result of t0_2.b, not the caller's map, so equality compares that
     * result.
     */
    val extras: Map<String, Any?> = t0_2.b(extras)

    /**
     * equals and hashCode both use key and the stored extras. Keys that are equal always hash
     * alike, so a change to one must be mirrored in the other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CacheKey) {
            return key == other.key && extras == other.extras
        }
        return false
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + extras.hashCode()
        return result
    }

    override fun toString(): String {
        return "Key(key=$key, extras=$extras)"
    }

}
