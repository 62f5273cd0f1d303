/*
 * Reads and writes a Loader as a JSON object with five keys, where "on_tap" maps to action.
 * Parsing fills locals while reading. It then creates a Loader with its no-argument constructor
 * and copies over only what the JSON supplied, so missing keys keep the Loader's own defaults and
 * unknown keys are skipped. Writing visits the five properties in the same order as the options
 * list.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.fenteno.ext.ComponentState

/**
 * A `JsonAdapter` for [Loader].
 */
internal class LoaderJsonAdapter(moshi: Moshi) : JsonAdapter<Loader>() {

    /**
     * Index order must match the when branches in fromJson, since selectName returns the position
     * of the matched name, or -1 when no name matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "on_tap", "focusable", "type", "state", "styles"
    )

    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(
        Action::class.java,
        emptySet(), "action"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "focusable"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "type"
    )

    private val componentStateAdapter: JsonAdapter<ComponentState> =
        moshi.adapter(ComponentState::class.java, emptySet(), "state")

    private val nullableMapOfStringStyleAdapter: JsonAdapter<Map<String, Style>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java, String::class.java,
                Style::class.java
            ),
            emptySet(), "styles"
        )

    override fun toString(): String =buildString(27) {
        append("GeneratedJsonAdapter(").append("Loader").append(')')
    }

    override fun fromJson(reader: JsonReader): Loader = reader.run {
        // actionSet, focusableSet and stylesSet record that a key was present, so an explicit null
        // is applied instead of being treated as missing.
        var actionSet = false
        var action: Action? = null
        var focusableSet = false
        var focusable: Boolean? = null
        var type: String? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var stylesSet = false
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    action = nullableActionAdapter.fromJson(this)
                    actionSet = true
                }
                1 -> {
                    focusable = nullableBooleanAdapter.fromJson(this)
                    focusableSet = true
                }
                2 -> {
                    // A JSON null for type fails the parse at once, while a missing key leaves
                    // type null so that the Loader's default is kept.
                    type = stringAdapter.fromJson(this) ?:
                            throw Util.unexpectedNull("type", "type", this)
                }
                3 -> {
                    state = componentStateAdapter.fromJson(this)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", this)
                    }
                }
                4 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(this)
                    stylesSet = true
                }
                -1 -> { // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // Properties are assigned after construction, so this depends on Loader having a
        // no-argument constructor and mutable properties.
        val rslt = Loader()
        rslt.action = if (actionSet) action else rslt.action
        rslt.focusable = if (focusableSet) focusable else rslt.focusable
        // Example: for {"type":"loader"} alone, type is replaced, state falls back to rslt.state,
        // and action stays as Loader() set it.
        rslt.type = type ?: rslt.type
        rslt.state = state ?: rslt.state
        rslt.styles = if (stylesSet) styles else rslt.styles
        rslt
    }

    override fun toJson(writer: JsonWriter, value: Loader?) {
        // Throws on a null value; wrapping with nullSafe() handles null before this method runs.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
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
