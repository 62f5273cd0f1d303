/*
 * Reads and writes EventApi as a JSON object with the keys name and properties. name must be a
 * non-null string. properties is handed to the EventProperties adapter obtained from moshi, so
 * that adapter parses the nested object. Whether properties was present is recorded in bit 1 of a
 * mask. The object is built through a cached defaults constructor after the reader leaves the JSON
 * object.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EventApiJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EventApi>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "name",
            "properties",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    /**
     * This adapter is nullable, so a JSON null for properties is accepted and stored as null.
     */
    private val nullableEventPropertiesAdapter: JsonAdapter<EventProperties?> =
        moshi.adapter(
            EventProperties::class.java,
            emptySet(),
            "properties",
        )

    @Volatile
    private var constructorRef: Constructor<EventApi>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EventApi)"

    override fun fromJson(reader: JsonReader): EventApi {
        var name: String? = null
        var properties: EventProperties? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        // A JSON null name throws unexpectedNull at once. If the name key repeats,
                        // the last value is kept.
                        name =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("name", "name", reader)
                    }
                1 -> {
                    properties = nullableEventPropertiesAdapter.fromJson(reader)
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
        val localConstructor: Constructor<EventApi> =
            this.constructorRef ?:
                EventApi::class.java.getDeclaredConstructor(
                    String::class.java,
                    EventProperties::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // If name never appeared, this throws missingProperty. Otherwise, a mask of -1 lets
        // properties take its null default, while 0xfffffffd passes the parsed value or an
        // explicit null.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            properties,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: EventApi?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("properties")
        // The properties are written through the nested adapter, so their shape in the output
        // comes from the EventProperties adapter.
        nullableEventPropertiesAdapter.toJson(writer, value.properties)
        writer.endObject()
    }
}
