/*
 * Reads and writes AmazonPeriod as a JSON object with one optional "period" string, through Moshi.
 * fromJson collects the field while tracking in a bitmask which parameters were present, then
 * builds the object by reflection through the defaults constructor, which is cached after the
 * first lookup. toJson writes the field back under the same name.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AmazonPeriodJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AmazonPeriod>() {

    private val options: JsonReader.Options = JsonReader.Options.of("period")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "period")

    @Volatile
    private var constructorRef: Constructor<AmazonPeriod>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AmazonPeriod)"

    override fun fromJson(reader: JsonReader): AmazonPeriod {
        reader.beginObject()

        var period: String? = null
        // Every bit starts set, which means "use the default" for each parameter.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    period = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0 (the value is -2), so a key that is present, even with a JSON
                    // null, replaces the default: {"period":null} gives mask0 -2 and a null
                    // period.
                    mask0 = mask0 and 4294967294.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor uses the bits left set in mask0 to apply default values.
        val localConstructor: Constructor<AmazonPeriod> = this.constructorRef
            ?: AmazonPeriod::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(
            period,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: AmazonPeriod?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("period")
        nullableStringAdapter.toJson(writer, value.period)
        writer.endObject()
    }
}
