/*
 * Converts Scroll objects to and from JSON objects with the keys component, direction, on_tap,
 * focusable, type, state and styles, and hands each value to an adapter taken from the given Moshi
 * instance. Reading gathers values into locals and then builds the object through Scroll's
 * default-argument constructor, which is looked up once by reflection and cached. After that it
 * assigns the remaining inherited properties. A bitmask tells that constructor which of its two
 * parameters came from the JSON. Writing names all seven keys in a fixed order.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.fenteno.ext.ComponentState
import io.fenteno.ext.Direction
import java.lang.reflect.Constructor

class ScrollJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Scroll>() {
    /**
     * The order of these names sets the index that selectName returns in fromJson. Reordering them
     * without changing the when branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("component",
        "direction",
        "on_tap",
        "focusable",
        "type",
        "state",
        "styles")

    private val nullableComponentAdapter: JsonAdapter<Component?> =
        moshi.adapter(Component::class.java, emptySet(), "child")

    private val nullableDirectionAdapter: JsonAdapter<Direction?> =
        moshi.adapter(Direction::class.java, emptySet(), "direction")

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

    /**
     * Holds the reflective constructor once it has been found. It is volatile so a reference
     * stored by one thread is visible to others, and fromJson reads it into a local once per call.
     */
    @Volatile
    private var constructorRef: Constructor<Scroll>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Scroll").append(')')
    }

    override fun fromJson(reader: JsonReader): Scroll {
        var localConstructor: Constructor<Scroll>? = constructorRef
        reader.beginObject()
        var child: Component? = null
        var direction: Direction? = null
        var action: Action? = null
        // Each Set flag tells a key given as JSON null, which overwrites the property with null,
        // apart from a missing key, which keeps whatever the new instance already holds.
        var actionSet: Boolean = false
        var focusable: Boolean? = null
        var focusableSet: Boolean = false
        var type: String? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var stylesSet: Boolean = false
        // Bit 0 stands for child and bit 1 for direction. A set bit tells the default-argument
        // constructor to use that parameter's default, so starting at -1 means both default until
        // their keys are seen. For example, JSON with only direction clears bit 1 and gives
        // 0xfffffffd, so child keeps its default.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    child = nullableComponentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    direction = nullableDirectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    actionSet = true
                }
                3 -> {
                    focusable = nullableBooleanAdapter.fromJson(reader)
                    focusableSet = true
                }
                4 -> {
                    // The type and state keys may be absent but not null. A JSON null throws,
                    // naming the key and the reader's path.
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                5 -> {
                    state = componentStateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
                6 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.endObject()
        if (localConstructor == null) {
            // The synthetic constructor takes the declared parameters, then the int mask, then a
            // marker parameter. The null passed below only fills the marker slot.
            localConstructor = Scroll::class.java.getDeclaredConstructor(Component::class.java,
                Direction::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        val instance = localConstructor.newInstance(
            child,
            direction,
            mask0,
            null
        )
        // These properties are not constructor parameters, so they are assigned after
        // construction. The instance's own defaults already exist, so a missing key can keep them.
        instance.action = if (actionSet) action else instance.action
        instance.focusable = if (focusableSet) focusable else instance.focusable
        // A null read for type or state has already thrown, so null here can only mean the key was
        // absent, and the instance's value stays.
        instance.type = type ?: instance.type
        instance.state = state ?: instance.state
        instance.styles = if (stylesSet) styles else instance.styles
        return instance
    }

    override fun toJson(writer: JsonWriter, value: Scroll?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named on each call, whatever its value. The key component carries the child
        // property and on_tap carries action.
        writer.beginObject()
        writer.name("component")
        nullableComponentAdapter.toJson(writer, value.child)
        writer.name("direction")
        nullableDirectionAdapter.toJson(writer, value.direction)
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
