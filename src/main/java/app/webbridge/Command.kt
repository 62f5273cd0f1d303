/*
 * Method name plus its parameters.
 */
package app.webbridge

data class Command(
    var methodName: String?,
    var params: Array<Any>
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Command

        if (methodName != other.methodName) return false
        if (!params.contentEquals(other.params)) return false

        return true
    }

    override fun hashCode(): Int {
        // Hash matches equals: a null name counts as 0 and the params part is content-based, so
        // equal commands hash alike.
        return (methodName?.hashCode() ?: 0) * 31 + params.contentHashCode()
    }
}
