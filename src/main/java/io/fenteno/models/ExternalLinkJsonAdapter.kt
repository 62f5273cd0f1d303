/*
 * Converts ExternalLink to and from a JSON object with an optional "url" and a required "title",
 * using Moshi. Parsing reads keys in any order and skips unknown ones. It marks url as supplied in
 * a bitmask and rejects a title that is null or absent. The object is then built by reflection
 * through a cached defaults constructor. Writing emits both fields in a fixed order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ExternalLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalLink>() {

    private val options: JsonReader.Options = JsonReader.Options
        .of("url", "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<ExternalLink>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ExternalLink)"

    override fun fromJson(reader: JsonReader): ExternalLink {
        reader.beginObject()

        var url: String? = null
        var title: String? = null
        // Only bit 0 (url) is ever cleared. Title has no bit because it takes no default and must
        // come from the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967294.toInt()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    // A JSON null for title fails here, and the error names the key. A title that
                    // never appears fails later, at construction, with a missing-property error.
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor uses the bits left set in mask0 to apply default values.
        val localConstructor: Constructor<ExternalLink> = this.constructorRef
            ?: ExternalLink::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // For {"title":"Help"} the call gets a null url and a mask0 of -1, so the constructor
        // falls back to url's default.
        return localConstructor.newInstance(
            url,
            title ?: throw Util.missingProperty("title", "title", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ExternalLink?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
