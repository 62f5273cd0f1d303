/*
 * Reads and writes Font objects as JSON with the keys size, weight and name, using one Float
 * adapter and one String adapter shared by weight and name. fromJson records which keys appeared
 * in a bit mask. It passes that mask to the Kotlin default-arguments constructor, which it looks
 * up by reflection once and caches in constructorRef. Unknown keys are skipped.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

class FontJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Font>() {
    private val options: JsonReader.Options = JsonReader.Options.of("size", "weight",
        "name")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "size")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "weight")

    override fun toString(): String = "GeneratedJsonAdapter(Font)"

    override fun fromJson(
        reader: JsonReader
    ): Font {
        var _size: Float? = null
        var _weight: String? = null
        var _name: String? = null
        // -1 sets every bit, so each absent key keeps its default; for JSON with only weight, bit
        // 1 is cleared, giving 0xfffffffd.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _size = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    _weight = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    _name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic default-arguments constructor fills in every field whose mask bit is still set
        val localConstructor: Constructor<Font> = this.constructorRef ?: Font::class.java.getDeclaredConstructor(
            Float::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java
        ).also {
            this.constructorRef = it
        }
        // Arguments must follow the parameter order looked up above: the three values, the mask,
        // then null for the marker slot.
        return localConstructor.newInstance(
            _size,
            _weight,
            _name,
            mask0,
            null
        )
    }

    /**
     * Volatile so a constructor stored by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Font>? = null

    override fun toJson(
        writer: JsonWriter,
        value: Font?
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written even when their values are null.
        writer.beginObject()
        writer.name("size")
        nullableFloatAdapter.toJson(writer, value.size)
        writer.name("weight")
        nullableStringAdapter.toJson(writer, value.weight)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
