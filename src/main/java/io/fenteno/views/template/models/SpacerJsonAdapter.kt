/*
 * Converts Spacer objects to and from JSON objects with the keys on_tap, focusable, type, state
 * and styles, skipping unknown keys when reading. Spacer takes no constructor arguments, so
 * reading needs no reflection or bitmask. A plain instance is created and then given the parsed
 * properties, and writing names all five keys in a fixed order.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.fenteno.ext.ComponentState

class SpacerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Spacer>() {
    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("on_tap",
        "focusable",
        "type",
        "state",
        "styles")

    private val nullableActionAdapter: JsonAdapter<Action?> =
        moshi.adapter(Action::class.java, emptySet(), "action")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "focusable")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val componentStateAdapter: JsonAdapter<ComponentState> =
        moshi.adapter(ComponentState::class.java, emptySet(), "state")

    private val nullableMapOfStringStyleAdapter:
            JsonAdapter<Map<String, Style>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java,
            Style::class.java), emptySet(), "styles")

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("Spacer").append(')')
        }

    override fun fromJson(reader: JsonReader): Spacer {
        reader.beginObject()
        var action: Action? = null
        // The Set flags separate an explicit JSON null, which overwrites the property, from a
        // missing key, which keeps the instance's value.
        var actionSet: Boolean = false
        var focusable: Boolean? = null
        var focusableSet: Boolean = false
        var type: String? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var stylesSet: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    actionSet = true
                }
                1 -> {
                    focusable = nullableBooleanAdapter.fromJson(reader)
                    focusableSet = true
                }
                2 -> {
                    // A JSON null for type or state throws, naming the key and the reader's path.
                    // A missing key is allowed.
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                3 -> {
                    state = componentStateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
                4 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.endObject()
        // The properties are assigned after the plain constructor runs, so its defaults are in
        // place to fall back on.
        return Spacer().also {
            it.action = if (actionSet) action else it.action
            it.focusable = if (focusableSet) focusable else it.focusable
            // Null here means the key was absent, because a read null has already thrown.
            it.type = type ?: it.type
            it.state = state ?: it.state
            it.styles = if (stylesSet) styles else it.styles
        }
    }

    override fun toJson(writer: JsonWriter, value: Spacer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named on each call, and on_tap carries the action property.
        writer.beginObject()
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
}
