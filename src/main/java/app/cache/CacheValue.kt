package app.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.t0_2
import image.DecodedImage

/**
 * A case class for the cache value.
 *
 * @property image The cached image.
 * @property extras The map storing additional information about the image.
 * Extras are part of the hash code and of the equality.
 */
class CacheValue(
    val image: DecodedImage,
    extras: Map<String, Any?>
) {

    val extras: Map<String, Any?> = t0_2.b(extras)

    /**
     * Equality depends on DecodedImage.equals as well as extras. hashCode mixes the same two
     * fields with the usual 31 multiplier, so both must change together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CacheValue) {
            return image == other.image && extras == other.extras
        }
        return false
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + extras.hashCode()
        return result
    }

    override fun toString(): String {
        return "Value(image=$image, extras=$extras)"
    }

}
