/*
 * Converts Highlight objects to and from JSON with Moshi. Reading gathers range and action for
 * Highlight's defaults constructor and tracks in a bitmask which of them appeared. It gathers
 * state and styles separately and assigns them on the built object. Writing emits the keys range,
 * on_tap, state and styles in that order.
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
class HighlightJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Highlight>() {
    /**
     * Holds the defaults constructor, looked up on the first read and cached; it is volatile so
     * other threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<Highlight>? = null

    /**
     * Only these four keys are recognised; any others, such as focusable or type, are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("range",
        "on_tap",
        "state",
        "styles")

    private val nullableHighlightRangeAdapter: JsonAdapter<HighlightRange?> =
        moshi.adapter<HighlightRange?>(HighlightRange::class.java, emptySet(), "range")

    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter<Action?>(Action::class.java,
            emptySet(), "action")

    private val componentStateAdapter: JsonAdapter<ComponentState> =
        moshi.adapter<ComponentState>(ComponentState::class.java, emptySet(), "state")

    private val nullableMapOfStringStyleAdapter: JsonAdapter<Map<String, Style>?> =
        moshi.adapter<Map<String, Style>?>(Types.newParameterizedType(Map::class.java,
            String::class.java, Style::class.java), emptySet(), "styles")

    override fun toString(): String = "GeneratedJsonAdapter(Highlight)"

    override fun fromJson(reader: JsonReader): Highlight {
        // Each cleared bit marks a constructor parameter that was read and must not take its default
        var mask0 = -1
        var range: HighlightRange? = null
        var action: Action? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var stylesSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    range = this.nullableHighlightRangeAdapter.fromJson(reader)
                    // Bits 0 and 1 stand for range and action. Reading both turns -1 into -4
                    // (0xfffffffc), while reading only range gives -2, so action takes its
                    // default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    action = this.nullableActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    state = this.componentStateAdapter.fromJson(reader)
                    // An explicit null state throws, while leaving the key out keeps the
                    // constructed object's state.
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
                3 -> {
                    styles = this.nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Highlight> = this.constructorRef
            ?: Highlight::class.java.getDeclaredConstructor(HighlightRange::class.java, Action::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the marker parameter that identifies this constructor.
        val __result: Highlight = localConstructor.newInstance(range, action, mask0, null)
        return __result.apply {
            // State and styles are not constructor parameters, so they are assigned after
            // construction. Styles follows its flag, so an explicit null is kept.
            this.state = state ?: this.state
            this.styles = if (stylesSet) styles else (this.styles)
        }
    }

    override fun toJson(writer: JsonWriter, value: Highlight?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Range and action are written even when null; whether they appear in the output depends
        // on the writer's null handling.
        writer.name("range")
        this.nullableHighlightRangeAdapter.toJson(writer, value.range)
        writer.name("on_tap")
        this.nullableActionAdapter.toJson(writer, value.action)
        writer.name("state")
        this.componentStateAdapter.toJson(writer, value.state)
        writer.name("styles")
        this.nullableMapOfStringStyleAdapter.toJson(writer, value.styles)
        writer.endObject()
    }
}
