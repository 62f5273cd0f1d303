/*
 * Value type for one page inside a high-definition file: the source path, the page number within
 * that file, and whether the file is encrypted. Equality and hashing cover all three fields, so
 * entries that share a file but differ in page number stay distinct.
 */
package app.boxes

class HdPage(val pageNumber: Int, val encrypted: Boolean, val src: String) {

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> {
                return true
            }
            other !is HdPage -> {
                return false
            }
            else -> {
                if (this.src != other.src) {
                    return false
                }
                if (this.pageNumber != other.pageNumber) {
                    return false
                }
                if (this.encrypted != other.encrypted) {
                    return false
                }
                return true
            }
        }
    }

    override fun hashCode(): Int {
        var result = src.hashCode()
        result = 31 * result + pageNumber
        result = 31 * result + encrypted.hashCode()
        return result
    }

    override fun toString(): String {
        return "HdPage(src=$src, pageNumber=$pageNumber, isEncrypted=$encrypted)"
    }
}
