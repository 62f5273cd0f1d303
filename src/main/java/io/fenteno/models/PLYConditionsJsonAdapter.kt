/*
 * Converts PLYConditions to and from JSON holding one optional "terms" string, using Moshi. Input
 * keys are matched by their position in the options list, and unknown keys are skipped. The
 * presence of "terms" is recorded as a cleared mask bit before a cached reflective defaults
 * constructor builds the object.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PLYConditionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYConditions>() {

    private val options: JsonReader.Options = JsonReader.Options.of("terms")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "terms")

    @Volatile
    private var constructorRef: Constructor<PLYConditions>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYConditions)"

    override fun fromJson(reader: JsonReader): PLYConditions {
        reader.beginObject()

        var terms: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            // Returns 0 for "terms" and -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    terms = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967294.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor uses the bits left set in mask0 to apply default values.
        val localConstructor: Constructor<PLYConditions> = this.constructorRef
            ?: PLYConditions::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // With "terms" absent, mask0 stays -1 and the constructor applies the default for terms.
        // With it present, even as null, mask0 is -2.
        return localConstructor.newInstance(
            terms,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PLYConditions?) {
        // A null value is rejected rather than written as JSON null. The message points callers
        // that need that to nullSafe().
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("terms")
        nullableStringAdapter.toJson(writer, value.terms)
        writer.endObject()
    }
}
