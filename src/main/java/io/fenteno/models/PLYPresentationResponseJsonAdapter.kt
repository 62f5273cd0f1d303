/*
 * Converts a PLYPresentationResponse, a wrapper holding one optional presentation, to and from
 * JSON with Moshi. fromJson reads only the presentation key, hands its object to the
 * PLYPresentation adapter and skips any other key. toJson writes the same single key.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PLYPresentationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYPresentationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("presentation")

    private val nullablePLYPresentationAdapter: JsonAdapter<PLYPresentation?> =
        moshi.adapter(PLYPresentation::class.java, emptySet(), "presentation")

    @Volatile
    private var constructorRef: Constructor<PLYPresentationResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYPresentationResponse)"

    override fun fromJson(reader: JsonReader): PLYPresentationResponse {
        reader.beginObject()
        var presentation: PLYPresentation? = null
        // A cleared bit marks a property read from JSON; set bits make the constructor use its default
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null clears bit 0 and passes null. A missing key leaves mask0
                // at -1, so the constructor's default for presentation is used instead.
                0 -> {
                    presentation = nullablePLYPresentationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Cached lookup of the defaults constructor taking the presentation, the Int mask and the
        // marker type; it must track PLYPresentationResponse's constructor parameters.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PLYPresentationResponse> = this.constructorRef ?:
        PLYPresentationResponse::class.java.getDeclaredConstructor(
            PLYPresentation::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ) .also { this.constructorRef = it }
        return localConstructor.newInstance(
            presentation,
            mask0,
            null
        )
    }

    /**
     * A null response throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PLYPresentationResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("presentation")
        nullablePLYPresentationAdapter.toJson(writer, value.presentation)
        writer.endObject()
    }
}
