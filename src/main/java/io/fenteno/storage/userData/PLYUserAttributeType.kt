/*
 * Lists the value kinds a user attribute may take; kotlinx serialization writes and reads each one
 * by its SerialName tag, not its constant name.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PLYUserAttributeType {
    @SerialName("string")
    STRING,
    @SerialName("bool")
    BOOLEAN,
    @SerialName("int")
    INT,
    @SerialName("float")
    FLOAT,
    @SerialName("date")
    DATE,
    @SerialName("instant")
    INSTANT,
    /**
     * Array kinds are tagged array_ followed by their element's scalar tag.
     */
    @SerialName("array_string")
    STRING_ARRAY,
    @SerialName("array_int")
    INT_ARRAY,
    @SerialName("array_float")
    FLOAT_ARRAY,
    @SerialName("array_bool")
    BOOLEAN_ARRAY,
}
