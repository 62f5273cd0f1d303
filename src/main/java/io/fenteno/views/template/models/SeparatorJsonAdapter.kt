/*
 * Converts Separator objects to and from JSON objects with the keys is_horizontal, on_tap,
 * focusable, type, state and styles. It reads keys in any order and skips unknown ones. It then
 * builds the object through Separator's default-argument constructor, cached after one reflective
 * lookup, with a one-bit mask for is_horizontal. The inherited properties are assigned afterwards,
 * and writing names all six keys in a fixed order.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.fenteno.ext.ComponentState
import java.lang.reflect.Constructor

class SeparatorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Separator>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_horizontal",
        "on_tap",
        "focusable",
        "type",
        "state",
        "styles")

    /**
     * One Boolean? adapter serves both is_horizontal and focusable. The name given here only
     * labels the lookup.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isHorizontal")

    private val nullableActionAdapter: JsonAdapter<Action?> =
        moshi.adapter(Action::class.java, emptySet(), "action")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val componentStateAdapter: JsonAdapter<ComponentState> =
        moshi.adapter(ComponentState::class.java, emptySet(), "state")

    private val nullableMapOfStringStyleAdapter:
            JsonAdapter<Map<String, Style>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java,
            Style::class.java), emptySet(), "styles")

    /**
     * Holds the cached reflective constructor. It is volatile so a reference stored by one thread
     * is visible to others, and it is read once per fromJson call.
     */
    @Volatile
    private var constructorRef: Constructor<Separator>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Separator").append(')')
    }

    override fun fromJson(reader: JsonReader): Separator {
        var localConstructor: Constructor<Separator>? = constructorRef
        reader.beginObject()
        var isHorizontal: Boolean? = null
        var action: Action? = null
        // The Set flags let an explicit JSON null overwrite a property, while a missing key leaves
        // the instance's existing value.
        var actionSet: Boolean = false
        var type: String? = null
        var focusable: Boolean? = null
        var focusableSet: Boolean = false
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var stylesSet: Boolean = false
        // Only bit 0 matters, for isHorizontal. With "is_horizontal": true the mask becomes
        // 0xfffffffe, so the constructor uses true. Without the key it stays -1 and the default
        // null applies.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isHorizontal = nullableBooleanAdapter.fromJson(reader)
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
                    // A JSON null for type or state throws, naming the key and the reader's path.
                    // A missing key is allowed.
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                4 -> {
                    state = componentStateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
                5 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.endObject()
        if (localConstructor == null) {
            // The constructor is looked up by its parameters: the Boolean, the int mask, then the
            // marker type. The null passed below only fills the marker slot.
            localConstructor = Separator::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        val instance = localConstructor.newInstance(
            isHorizontal,
            mask0,
            null
        )
        // These properties are set after construction, so a missing key keeps the value the
        // instance started with.
        instance.action = if (actionSet) action else instance.action
        instance.focusable = if (focusableSet) focusable else instance.focusable
        // Null can only mean the key was absent here, since a read null has already thrown.
        instance.type = type ?: instance.type
        instance.state = state ?: instance.state
        instance.styles = if (stylesSet) styles else instance.styles
        return instance
    }

    override fun toJson(writer: JsonWriter, value: Separator?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are named on every call, whatever their values, and on_tap carries the
        // action property.
        writer.beginObject()
        writer.name("is_horizontal")
        nullableBooleanAdapter.toJson(writer, value.isHorizontal)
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
