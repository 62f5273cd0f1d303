/*
 * Reads and writes DeeplinkProperty as a JSON object with the keys url and description, skipping
 * any other key. url goes through the string adapter, and description goes through the nullable
 * one. Only description has a mask bit, because only it has a default. After the object ends, the
 * cached defaults constructor receives url, description, the mask and a null marker.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DeeplinkPropertyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeeplinkProperty>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "url",
            "description",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "url",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "description",
        )

    @Volatile
    private var constructorRef: Constructor<DeeplinkProperty>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DeeplinkProperty)"

    override fun fromJson(reader: JsonReader): DeeplinkProperty {
        var url: String? = null
        var description: String? = null
        // Only bit 1, for description, is ever cleared. If description is absent, the mask stays
        // -1 and the constructor uses its null default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        // A JSON null for url throws unexpectedNull here instead of being stored.
                        // No mask bit is cleared, because url has no default to fall back on.
                        url =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("url", "url", reader)
                    }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<DeeplinkProperty> =
            this.constructorRef ?:
                DeeplinkProperty::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // If the url key is absent, url stays null and this throws missingProperty, so a
        // DeeplinkProperty is never built without a url.
        return localConstructor.newInstance(
            url ?: throw Util.missingProperty("url", "url", reader),
            description,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DeeplinkProperty?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        // A null description is either written as null or dropped together with its name,
        // depending on the writer's serializeNulls setting.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
