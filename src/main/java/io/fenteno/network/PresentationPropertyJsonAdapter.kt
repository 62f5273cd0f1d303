/*
 * Converts PresentationProperty to and from a JSON object whose only key is vendor_id. fromJson
 * reads the keys, keeps a mask of which properties arrived, and passes both to the
 * default-argument constructor. That constructor is looked up by reflection once and kept in
 * constructorRef. toJson writes the key back, and a null value goes through the nullable String
 * adapter.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresentationPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<PresentationProperty>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vendor_id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "vendorId")
    @Volatile
    private var constructorRef: Constructor<PresentationProperty>? = null
    override fun fromJson(reader: JsonReader): PresentationProperty {
        reader.beginObject()
        var vendorId: String? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    vendorId = nullableStringAdapter.fromJson(reader)
                    // With {} the mask stays -1, so vendorId takes its declared default of null;
                    // with {"vendor_id":"a"} the mask is -2 and "a" is used.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // When selectName returns -1 it has not consumed the name, so both the name
                    // and its value must be skipped before the loop continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists String, then the Int mask, then the marker, the same order the
        // newInstance call below uses.
        val localConstructor = constructorRef
            ?: PresentationProperty::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
        }
        return localConstructor.newInstance(vendorId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PresentationProperty?) {
        // A null object is rejected here; callers that need JSON null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vendor_id")
        nullableStringAdapter.toJson(writer, value.vendorId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PresentationProperty)"
    }
}
