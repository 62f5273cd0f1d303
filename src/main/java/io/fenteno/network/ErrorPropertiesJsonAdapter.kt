/*
 * Reads and writes ErrorProperties as a JSON object whose only known key is message. fromJson
 * reads message as a nullable string and marks it present by clearing bit 0 of a mask. It skips
 * unknown keys and then calls the defaults constructor cached in constructorRef. toJson writes the
 * single key.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ErrorPropertiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ErrorProperties>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "message",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "message",
        )

    @Volatile
    private var constructorRef: Constructor<ErrorProperties>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ErrorProperties)"

    override fun fromJson(reader: JsonReader): ErrorProperties {
        var message: String? = null
        // With no message key, the mask stays -1 and the constructor's default of null applies.
        // For {"message":"oops"}, bit 0 is cleared, giving 0xfffffffe, and the text is passed
        // through.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        message = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This constructor takes the message, the mask and a marker. It is looked up only while
        // constructorRef is still null and is then stored for later calls.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ErrorProperties> =
            this.constructorRef ?:
                ErrorProperties::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            message,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ErrorProperties?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
