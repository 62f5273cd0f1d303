/*
 * Reads and writes Image as JSON through Moshi, mapping snake_case keys to the constructor fields
 * and to five further properties set outside the constructor. fromJson collects every known key
 * into locals and skips unknown keys. It then builds the object through Kotlin's default-argument
 * constructor, using a bit mask so absent constructor keys keep their defaults. Finally it
 * overwrites the other properties only when their keys appeared. The constructor is found by
 * reflection once and cached for later calls.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import io.fenteno.ext.ComponentState

import java.lang.reflect.Constructor

class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {

    /**
     * Branch indices in fromJson depend on this order; "on_tap" feeds the action property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "image_url",
        "content_mode",
        "sizes",
        "on_tap",
        "focusable",
        "type",
        "state",
        "styles"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imageUrl")
    private val nullableListOfImageSizeAdapter: JsonAdapter<List<ImageSize>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ImageSize::class.java),
        emptySet(),
        "sizes"
    )
    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(Action::class.java, emptySet(), "action")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "focusable")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val componentStateAdapter: JsonAdapter<ComponentState> = moshi.adapter(ComponentState::class.java, emptySet(), "state")
    private val nullableMapOfStringStyleAdapter: JsonAdapter<Map<String, Style>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Style::class.java),
        emptySet(),
        "styles"
    )

    /**
     * Volatile makes a constructor stored by one thread visible to others; threads racing on the
     * first call may each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun fromJson(reader: JsonReader): Image? {
        reader.beginObject()

        var imageUrl: String? = null
        var contentMode: String? = null
        var sizes: List<ImageSize>? = null
        var action: Action? = null
        // These flags tell an explicit JSON null apart from an absent key, so a null "on_tap",
        // "focusable" or "styles" clears the property while a missing key leaves its existing
        // value.
        var actionSet = false
        var focusable: Boolean? = null
        var focusableSet = false
        var type: String? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var stylesSet = false
        // Each cleared bit marks a constructor parameter read from JSON; set bits fall back to defaults
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    // Example: with only "image_url" and "sizes" present, mask ends as -1 with
                    // bits 0 and 2 cleared, 0xFFFFFFFA, so contentMode takes its default.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    contentMode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    sizes = nullableListOfImageSizeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    actionSet = true
                }
                4 -> {
                    focusable = nullableBooleanAdapter.fromJson(reader)
                    focusableSet = true
                }
                // type and state must not be JSON null; when absent, the object keeps its existing
                // value via the elvis in apply.
                5 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                6 -> state = componentStateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("state", "state", reader)
                7 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.endObject()

        // The parameter list matches Kotlin's synthetic default-argument constructor: three
        // declared parameters, the int mask, then the marker.
        val constructor = constructorRef ?: Image::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }

        // The trailing null fills the marker slot; only the mask decides which defaults apply.
        val obj = constructor.newInstance(imageUrl, contentMode, sizes, mask, null)
        return obj.apply {
            // Properties outside the constructor are assigned after construction, each falling
            // back to the value the new object already holds.
            this.action = if (actionSet) action else this.action
            this.focusable = if (focusableSet) focusable else this.focusable
            this.type = type ?: this.type
            this.state = state ?: this.state
            this.styles = if (stylesSet) styles else this.styles
        }
    }

    /**
     * Writes all eight keys in fixed order, including the properties set outside the constructor,
     * so fromJson can read the output back.
     */
    override fun toJson(writer: JsonWriter, value: Image?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("content_mode")
        nullableStringAdapter.toJson(writer, value.contentMode)
        writer.name("sizes")
        nullableListOfImageSizeAdapter.toJson(writer, value.sizes)
        writer.name("on_tap")
        nullableActionAdapter.toJson(writer, value.action)
        writer.name("focusable")
        nullableBooleanAdapter.toJson(writer, value.focusable)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("state")
        componentStateAdapter.toJson(writer, value.state)
        writer.name("styles")
        nullableMapOfStringStyleAdapter.toJson(writer, value.styles)
        writer.endObject()
    }

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Image").append(')')
    }
}
