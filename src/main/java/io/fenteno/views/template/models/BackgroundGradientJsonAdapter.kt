/*
 * Reads and writes BackgroundGradient JSON objects, decoding colors as a list of strings and angle
 * as a boxed float. fromJson records in a bit mask which of the two keys appeared. It passes that
 * mask to the class's defaults constructor, which is found once by reflection and then cached.
 * toJson writes both keys in a fixed order and rejects a null value.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BackgroundGradientJsonAdapter(moshi: Moshi) : JsonAdapter<BackgroundGradient>() {
    private val options: JsonReader.Options = JsonReader.Options.of("colors", "angle")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "colors")

    /**
     * The boxed Float type lets a JSON null map to a null angle and matches the constructor's
     * nullable parameter.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "angle")

    @Volatile
    private var constructorRef: Constructor<BackgroundGradient>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BackgroundGradient)"

    override fun fromJson(reader: JsonReader): BackgroundGradient {
        var colors: List<String>? = null
        var angle: Float? = null
        // Each cleared bit marks a parameter read from JSON; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    colors = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    angle = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor signature lists both fields, then the Int mask and the marker; any
        // change to the field list must be mirrored here.
        val localConstructor: Constructor<BackgroundGradient> = this.constructorRef ?:
        BackgroundGradient::class.java.getDeclaredConstructor(List::class.java, Float::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // Example: {"angle": 45} clears only bit 1, giving mask0 0xfffffffd, so colors takes its
        // default of null and angle is 45.0.
        return localConstructor.newInstance(colors, angle, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: BackgroundGradient?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("colors")
        nullableListOfStringAdapter.toJson(writer, value.colors)
        writer.name("angle")
        nullableFloatAdapter.toJson(writer, value.angle)
        writer.endObject()
    }
}
