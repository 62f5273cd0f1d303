/*
 * Converts a HighlightRange to and from a JSON object with two integer keys, "start" and "end",
 * using Moshi. fromJson reads the keys in any order into local variables, skips unknown keys, and
 * builds the object only after the whole object is consumed. toJson always writes start and then
 * end.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HighlightRangeJsonAdapter(moshi: Moshi) : JsonAdapter<HighlightRange>() {

    /**
     * selectName returns an index into this list, so the branch numbers in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "start")

    override fun fromJson(reader: JsonReader): HighlightRange? {
        reader.beginObject()

        var start: Int? = null
        var end: Int? = null

        while (reader.hasNext()) {
            // If a key appears more than once, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for either key is rejected rather than stored.
                0 -> start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                1 -> end = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
            }
        }
        reader.endObject()

        // Both keys are required; an object lacking either one fails here after endObject, for
        // example {"start": 3}.
        return HighlightRange(
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null, so callers wanting nulls must use the
     * nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: HighlightRange?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        intAdapter.toJson(writer, value.start)
        writer.name("end")
        intAdapter.toJson(writer, value.end)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("HighlightRange").append(')')
    }
}
