/*
 * Converts between JSON objects and PageControl using five keys, with "on_tap" carrying the
 * action. fromJson reads matching keys into locals and skips unknown ones. It then starts from a
 * default PageControl and overwrites only the properties whose keys appeared, so defaults survive
 * for anything missing. toJson writes the same five properties back in the order of the options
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
 * A `JsonAdapter` for [PageControl].
 */
internal class PageControlJsonAdapter(moshi: Moshi) : JsonAdapter<PageControl>() {
    /**
     * selectName returns the index of the matched name here, or -1 for an unknown key, so this
     * order must stay in step with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "on_tap", "focusable",
        "type", "state", "styles"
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

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("PageControl").append(')')
    }

    override fun fromJson(reader: JsonReader): PageControl = reader.run {
        // mutate1, mutate3 and mutate7 flag that on_tap, focusable and styles were seen, so an
        // explicit null overwrites the default instead of being ignored.
        var mutate1 = false
        var action: Action? = null
        var mutate3 = false
        var focusable: Boolean? = null
        var type: String? = null
        var state: ComponentState? = null
        var mutate7 = false
        var styles: Map<String, Style>? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    action = nullableActionAdapter.fromJson(this)
                    mutate1 = true
                }

                1 -> {
                    focusable = nullableBooleanAdapter.fromJson(this)
                    mutate3 = true
                }

                2 -> {
                    // An explicit JSON null for type stops the parse with an error, while an
                    // absent key simply leaves the local null.
                    type = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("type", "type", this)
                }

                3 -> {
                    state = componentStateAdapter.fromJson(this)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", this)
                    }
                }

                4 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(this)
                    mutate7 = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // The no-argument PageControl supplies every default first, and only fields met in the
        // JSON are then overwritten.
        PageControl().also {
            it.action = if (mutate1) action else it.action
            it.focusable = if (mutate3) focusable else it.focusable
            // Example: for {"state":...} alone, type is null, so it.type keeps its default while
            // state is replaced by the parsed value.
            it.type = type ?: it.type
            it.state = state ?: it.state
            it.styles = if (mutate7) styles else it.styles
        }
    }

    override fun toJson(writer: JsonWriter, value: PageControl?) {
        // Throws on null; callers that may pass null need the nullSafe() wrapper, which intercepts
        // null first.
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
