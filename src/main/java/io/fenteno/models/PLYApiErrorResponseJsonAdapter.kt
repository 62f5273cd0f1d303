/*
 * Serializes PLYApiErrorResponse with Moshi, as a JSON object whose single optional "error" key
 * holds a nested PLYApiError. Parsing hands the nested object to whichever PLYApiError adapter the
 * Moshi instance supplies. It notes the key's presence in a bitmask and constructs the result
 * through a defaults constructor that is cached after the first reflective lookup.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PLYApiErrorResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYApiErrorResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("error")

    /**
     * Resolved once, when this adapter is created, so every nested error reuses the same delegate.
     */
    private val nullablePLYApiErrorAdapter: JsonAdapter<PLYApiError?> =
        moshi.adapter(PLYApiError::class.java, emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<PLYApiErrorResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYApiErrorResponse)"

    override fun fromJson(reader: JsonReader): PLYApiErrorResponse {
        reader.beginObject()

        var error: PLYApiError? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys, such as any sibling of "error", are consumed, name and value,
                    // so the reader stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = nullablePLYApiErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967294.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor uses the bits left set in mask0 to apply default values.
        val localConstructor: Constructor<PLYApiErrorResponse> = this.constructorRef
            ?: PLYApiErrorResponse::class.java.getDeclaredConstructor(PLYApiError::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(
            error,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PLYApiErrorResponse?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("error")
        nullablePLYApiErrorAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
