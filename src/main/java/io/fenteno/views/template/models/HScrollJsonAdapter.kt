/*
 * Converts HScroll objects to and from JSON with Moshi, using one delegate adapter per property
 * fetched from the Moshi instance when this adapter is created. Reading collects values by key
 * into locals, with flags for the nullable properties. It then calls the HScroll constructor
 * directly with components and assigns the remaining five properties on the new object. Writing
 * emits all six keys in a fixed order.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.fenteno.ext.ComponentState

@Suppress("DEPRECATED_JAVA_ANNOTATION")
class HScrollJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HScroll>() {

    /**
     * Indexes follow this key order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("components",
        "on_tap",
        "focusable",
        "type",
        "state",
        "styles")

    /**
     * This list adapter is non-nullable, so components may be absent but never null.
     */
    private val listOfComponentAdapter: JsonAdapter<List<Component>> =
        moshi.adapter<List<Component>>(Types.newParameterizedType(List::class.java,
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

    override fun toString(): String = "GeneratedJsonAdapter(HScroll)"

    override fun fromJson(reader: JsonReader): HScroll {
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
                    // selectName did not consume the unknown key, so both its name and its value
                    // are skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    components = this.listOfComponentAdapter.fromJson(reader)
                    // An explicit null for components throws, unlike a missing key, which later
                    // becomes an empty list.
                    if (components == null) {
                        throw Util.unexpectedNull("components", "components",
                            reader)
                    }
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
                    // An explicit null throws, while a missing key leaves the object's own type in
                    // place; state is handled the same way.
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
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
        // No reflective constructor is needed here, because the absent case is handled by passing
        // the empty list, matching the declared default.
        val __result: HScroll = HScroll(components = components ?: emptyList())
        return __result.apply {
            // Flagged properties take the read value even when it is null. For example,
            // "focusable": null sets focusable to null, while omitting the key keeps the object's
            // value.
            this.action = if (actionSet) action else (this.action)
            this.focusable = if (focusableSet) focusable else (this.focusable)
            this.type = type ?: this.type
            this.state = state ?: this.state
            this.styles = if (stylesSet) styles else (this.styles)
        }
    }

    override fun toJson(writer: JsonWriter, value: HScroll?) {
        // Writing requires a non-null HScroll; callers that need null output must use the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("components")
        // The list is written as it is, so an empty list appears as an empty JSON array.
        this.listOfComponentAdapter.toJson(writer, value.components)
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
