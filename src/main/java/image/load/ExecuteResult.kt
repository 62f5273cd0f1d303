/*
 * Holds one decoded image with whether it was sampled, the data source it came from and an
 * optional disk cache key, and defines equality, hashing and text output over those four values.
 */
package image.load

import decoded.DecodedImage
import source.DataSource

internal class ExecuteResult(
    val image: DecodedImage,
    val isSampled: Boolean,
    val dataSource: DataSource,
    val diskCacheKey: String?,
) {
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is ExecuteResult) return false

        if (this.image != other.image) return false
        if (this.isSampled != other.isSampled) return false
        // The data source is compared by reference, not with equals, so two results match only
        // when they hold the very same source object.
        if (this.dataSource !== other.dataSource) return false
        if (this.diskCacheKey != other.diskCacheKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.image.hashCode()
        result *= 31
        result += isSampled.hashCode()
        result *= 31
        result += this.dataSource.hashCode()
        result *= 31
        // A null cache key adds 0, so the hash stays defined when no key was kept.
        result += this.diskCacheKey?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return buildString {
            append("ExecuteResult(")
            append("image=")
            append(this@ExecuteResult.image)
            append(", ")
            append("isSampled=")
            append(this@ExecuteResult.isSampled)
            append(", ")
            append("dataSource=")
            append(this@ExecuteResult.dataSource)
            append(", ")
            append("diskCacheKey=")
            append(this@ExecuteResult.diskCacheKey)
            append(')')
        }
    }
}
