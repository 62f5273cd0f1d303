/*
 * Converts Frame objects to and from JSON with Moshi, using one delegate adapter per property
 * obtained from the Moshi instance when this adapter is created. Reading matches each key against
 * a fixed option list and stores the values in locals, with flags recording which keys appeared.
 * It then builds the Frame through its defaults constructor, passing only components as an
 * argument, and assigns the other five properties on the result. Writing emits all six keys in a
 * fixed order.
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

@Suppress("DEPRECATED_JAVA_ANNOTATION")
class FrameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Frame>() {
    /**
     * Caches the looked-up defaults constructor. It is volatile so a value stored by one thread is
     * seen by others, and concurrent first reads at worst each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Frame>? = null

    /**
     * This key order fixes the indexes that selectName returns, so it must stay aligned with the
     * when branches in fromJson; the "on_tap" key feeds the action property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("components",
        "on_tap",
        "focusable",
        "type",
        "state",
        "styles")

    private val nullableListOfComponentAdapter: JsonAdapter<List<Component>?> =
        moshi.adapter<List<Component>?>(Types.newParameterizedType(List::class.java,
            Component::class.java), emptySet(), "components")

    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter<Action?>(Action::class.java,
            emptySet(), "action")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "focusable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "type")

    private val componentStateAdapter: JsonAdapter<ComponentState> =
        moshi.adapter<ComponentState>(ComponentState::class.java, emptySet(), "state")

    private val nullableMapOfStringStyleAdapter: JsonAdapter<Map<String, Style>?> =
        moshi.adapter<Map<String, Style>?>(Types.newParameterizedType(Map::class.java,
            String::class.java, Style::class.java), emptySet(), "styles")

    override fun toString(): String = "GeneratedJsonAdapter(Frame)"

    override fun fromJson(reader: JsonReader): Frame {
        // Each cleared bit marks a constructor parameter that was read and must not take its default
        var mask0 = -1
        // Each local stays null until its key is read, and the Set flags tell an absent key apart
        // from one given an explicit null.
        var components: List<Component>? = null
        var action: Action? = null
        var focusable: Boolean? = null
        var type: String? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var actionSet = false
        var focusableSet = false
        var stylesSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown key, so the name and then
                    // its value must both be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    components = this.nullableListOfComponentAdapter.fromJson(reader)
                    // Clears bit 0, turning -1 into -2 (0xfffffffe), so the constructor uses the
                    // components that were read, even a null one, instead of its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    action = this.nullableActionAdapter.fromJson(reader)
                    actionSet = true
                }
                2 -> {
                    focusable = this.nullableBooleanAdapter.fromJson(reader)
                    focusableSet = true
                }
                3 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        // An explicit null for type fails here, while an absent key keeps the
                        // object's own value.
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                4 -> {
                    state = this.componentStateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
                5 -> {
                    styles = this.nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Frame> = this.constructorRef
            ?: Frame::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter; if components never appeared, the mask is
        // still -1 and the constructor uses its default.
        val __result: Frame = localConstructor.newInstance(components, mask0, null)
        return __result.apply {
            // Action, focusable and styles go by their flags, so an explicit JSON null overwrites
            // the property. Type and state fall back to the object's own value only when their key
            // was absent.
            this.action = if (actionSet) action else (this.action)
            this.focusable = if (focusableSet) focusable else (this.focusable)
            this.type = type ?: this.type
            this.state = state ?: this.state
            this.styles = if (stylesSet) styles else (this.styles)
        }
    }

    override fun toJson(writer: JsonWriter, value: Frame?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("components")
        this.nullableListOfComponentAdapter.toJson(writer, value.components)
        writer.name("on_tap")
        this.nullableActionAdapter.toJson(writer, value.action)
        writer.name("focusable")
        this.nullableBooleanAdapter.toJson(writer, value.focusable)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("state")
        this.componentStateAdapter.toJson(writer, value.state)
        writer.name("styles")
        this.nullableMapOfStringStyleAdapter.toJson(writer, value.styles)
        writer.endObject()
    }
}
