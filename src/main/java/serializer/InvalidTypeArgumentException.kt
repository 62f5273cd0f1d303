/*
 * IllegalArgumentException subtype that only passes its message to the parent.
 */
package serializer

class InvalidTypeArgumentException(msg: String) : IllegalArgumentException(msg)
