/*
 * Reads and writes PlanProperty as a JSON object with one vendor_id key, using a String adapter
 * obtained from Moshi. fromJson reads that value and tracks in a bitmask whether the key appeared.
 * It then builds the object through Kotlin's default-argument constructor, found by reflection on
 * first use and cached. toJson always writes the vendor_id key.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlanPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<PlanProperty>() {
    /**
     * selectName returns 0 for "vendor_id" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vendor_id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "vendorId")
    @Volatile
    private var constructorRef: Constructor<PlanProperty>? = null
    override fun fromJson(reader: JsonReader): PlanProperty {
        reader.beginObject()
        var vendorId: String? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    vendorId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, so -1 becomes -2 and the constructor uses vendorId instead of
                    // its default; a repeated key overwrites the value and leaves the bit cleared.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // Parameter types must match PlanProperty's constructor in order: the property, then the
        // Int mask, then the marker, which is passed as null.
        val localConstructor = constructorRef
            ?: PlanProperty::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
        }
        return localConstructor.newInstance(vendorId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PlanProperty?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vendor_id")
        nullableStringAdapter.toJson(writer, value.vendorId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PlanProperty)"
    }
}
