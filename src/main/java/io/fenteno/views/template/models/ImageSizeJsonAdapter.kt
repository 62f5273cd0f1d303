/*
 * Reads and writes ImageSize as JSON through Moshi with the keys "url", "width" and "height".
 * fromJson skips unknown keys and records each known key in a bit mask. It passes that mask to
 * Kotlin's default-argument constructor, found once by reflection and cached. toJson writes the
 * three keys in fixed order.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ImageSizeJsonAdapter(moshi: Moshi) : JsonAdapter<ImageSize>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")
    /**
     * Integer::class.java gives a boxed, nullable Int adapter, so JSON null width or height is
     * accepted.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Integer::class.java, emptySet(), "width")

    /**
     * Volatile so a cached constructor is seen across threads; concurrent first calls may each
     * look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ImageSize>? = null

    override fun fromJson(reader: JsonReader): ImageSize? {
        reader.beginObject()

        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        // Each cleared bit marks a constructor parameter read from JSON; set bits fall back to defaults
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Example: a JSON object with only "width" clears bit 1, giving 0xFFFFFFFD, so
                    // url and height keep their defaults.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()

        // Both Int? parameters appear as Integer in the JVM signature, followed by the mask and
        // the marker type.
        val constructor = constructorRef ?: ImageSize::class.java.getDeclaredConstructor(
            String::class.java,
            Integer::class.java,
            Integer::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }

        // The null is the marker argument; a duplicate key only reassigns the local and re-clears
        // an already cleared bit.
        return constructor.newInstance(url, width, height, mask, null)
    }

    /**
     * A null value throws instead of writing JSON null; nullSafe() must wrap this adapter for
     * nullable use.
     */
    override fun toJson(writer: JsonWriter, value: ImageSize?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("ImageSize").append(')')
    }
}
