/*
 * Maps PLYApiError to and from a JSON object holding an optional "code" string and an optional
 * "messages" array of strings, through Moshi. fromJson records which of the two keys appeared as
 * cleared bits of a mask. It then passes the values and the mask to a defaults constructor that is
 * found by reflection once and cached in a volatile field. toJson writes both keys in the same
 * order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PLYApiErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYApiError>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "messages")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "code")

    /**
     * Asks Moshi for a String[] adapter rather than a list adapter, matching the constructor's
     * Array<String> parameter.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter(Util.GenericArrayTypeImpl(String::class.java), emptySet(), "messages")

    @Volatile
    private var constructorRef: Constructor<PLYApiError>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYApiError)"

    override fun fromJson(reader: JsonReader): PLYApiError {
        reader.beginObject()

        var code: String? = null
        var messages: Array<String>? = null
        var mask0 = -1
        // A repeated key overwrites the earlier value, since each branch simply reassigns it.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967294.toInt()
                }
                1 -> {
                    messages = nullableArrayOfStringAdapter.fromJson(reader)
                    // Clears bit 1 (the value is -3). With both keys present, mask0 ends as -4, so
                    // neither default is applied.
                    mask0 = mask0 and 4294967293.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor uses the bits left set in mask0 to apply default values.
        val localConstructor: Constructor<PLYApiError> = this.constructorRef
            ?: PLYApiError::class.java.getDeclaredConstructor(String::class.java,
                Array<String>::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            code,
            messages,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PLYApiError?) {
        // A null value is rejected instead of being written as JSON null. A null code or null
        // messages is handed to the nullable adapter as is.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("messages")
        nullableArrayOfStringAdapter.toJson(writer, value.messages)
        writer.endObject()
    }
}
