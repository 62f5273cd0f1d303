/*
 * Reads and writes the wrapper object whose only known key, event, holds an EventApi. fromJson
 * hands the nested object to the EventApi adapter from moshi and skips other keys. It requires
 * event to be present and non-null. toJson writes the single event key.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EventBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EventBody>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "event",
        )

    private val eventApiAdapter: JsonAdapter<EventApi> =
        moshi.adapter(
            EventApi::class.java,
            emptySet(),
            "event",
        )

    override fun toString(): String = "GeneratedJsonAdapter(EventBody)"

    override fun fromJson(reader: JsonReader): EventBody {
        var event: EventApi? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null event throws unexpectedNull here, while a missing event key is
                // caught after the loop.
                0 ->
                    event =
                        eventApiAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("event", "event", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The result is built with a direct constructor call, so no reflection, mask or cached
        // constructor is needed.
        return EventBody(
            event = event ?: throw Util.missingProperty("event", "event", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: EventBody?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        eventApiAdapter.toJson(writer, value.event)
        writer.endObject()
    }
}
