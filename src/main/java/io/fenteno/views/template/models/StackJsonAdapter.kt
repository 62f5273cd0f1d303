/*
 * Converts Stack objects to and from JSON objects keyed by components, on_tap, focusable, type,
 * state and styles. Reading routes each key by its index in the options table to a per-type
 * delegate adapter, then builds a Stack through a reflected constructor that takes only components
 * plus a default mask, and assigns the other fields afterwards. Writing emits all six keys in a
 * fixed order through the same delegates.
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

class StackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Stack?>() {
    /**
     * The position of each name is the index selectName returns, so this order must stay in step
     * with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("components", "on_tap", "focusable",
        "type", "state", "styles")

    private val nullableListOfComponentAdapter: JsonAdapter<List<Component>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Component::class.java),
            emptySet(), "components")

    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(
        Action::class.java,
        emptySet(), "action")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "focusable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val componentStateAdapter: JsonAdapter<ComponentState> =
        moshi.adapter(ComponentState::class.java, emptySet(), "state")

    private val nullableMapOfStringStyleAdapter: JsonAdapter<Map<String, Style>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Style::class.java),
            emptySet(), "styles")

    /**
     * Holds the reflected constructor after the first read; concurrent first reads may each look
     * it up, and either result is usable.
     */
    @Volatile
    private var constructorRef: Constructor<Stack>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Stack)"
    }

    public override fun fromJson(reader: JsonReader): Stack? {
        var components: List<Component>? = null
        var action: Action? = null
        // The Set flags tell an absent key apart from an explicit JSON null, which must still
        // overwrite the value the constructor produced.
        var actionSet = false
        var focusable: Boolean? = null
        var focusableSet = false
        var type: String? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var stylesSet = false
        // A set bit tells the constructor to use the default value for that parameter
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value alike; a repeated known key simply
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    components = nullableListOfComponentAdapter.fromJson(reader)
                    // Worked case: with components present, mask0 goes from -1 to -2, bit 0 is
                    // clear, and the constructor takes the parsed list, even a JSON null. Without
                    // the key, the mask stays -1 and the constructor's default is used.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    actionSet = true
                }
                2 -> {
                    focusable = nullableBooleanAdapter.fromJson(reader)
                    focusableSet = true
                }
                3 -> {
                    // type and state refuse JSON null: unexpectedNull builds a data exception
                    // naming the field and its JSON key.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                }
                4 -> {
                    state = componentStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                }
                5 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.endObject()
        // The looked-up constructor takes components, the int mask and a marker slot that is
        // passed null.
        val localConstructor = constructorRef ?: Stack::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it }
        val result = localConstructor.newInstance(
            components,
            mask0,
            null)
        // Example: {"on_tap": null} sets actionSet, so action becomes null; with no on_tap key the
        // constructed value stays.
        result.action = if (actionSet) action else result.action
        result.focusable = if (focusableSet) focusable else result.focusable
        // type and state cannot be null once read, so null here means the key was absent and the
        // constructed value is kept.
        result.type = type ?: result.type
        result.state = state ?: result.state
        result.styles = if (stylesSet) styles else result.styles
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: Stack?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("components")
        nullableListOfComponentAdapter.toJson(writer, value_.components)
        // Action is written under on_tap, the same key fromJson reads it from, so a round trip
        // keeps it.
        writer.name("on_tap")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.name("focusable")
        nullableBooleanAdapter.toJson(writer, value_.focusable)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("state")
        componentStateAdapter.toJson(writer, value_.state)
        writer.name("styles")
        nullableMapOfStringStyleAdapter.toJson(writer, value_.styles)
        writer.endObject()
    }
}
