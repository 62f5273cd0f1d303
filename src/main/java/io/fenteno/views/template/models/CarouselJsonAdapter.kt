/*
 * Converts carousel JSON objects to Carousel instances and back through Moshi, giving each field
 * to a delegate adapter built once in the constructor. Reading gathers the eleven known keys into
 * locals. It then builds the object through the Kotlin default-arguments constructor, which is
 * looked up by reflection and cached in constructorRef, and copies the remaining five inherited
 * properties onto it. Writing emits all eleven keys in a fixed order. Unknown keys are skipped,
 * and a null for components, type or state makes reading throw.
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

import kotlin.jvm.internal.DefaultConstructorMarker

class CarouselJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Carousel>() {
    /**
     * Indexes in this list are the numbers selectName returns and the when branches in fromJson
     * match on, so reordering names here means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page_control",
        "space_between_tiles", "bounces", "page_control_position", "tile_width", "components",
        "on_tap", "focusable", "type", "state", "styles")

    private val nullablePageControlAdapter: JsonAdapter<PageControl?> =
        moshi.adapter<PageControl?>(PageControl::class.java, emptySet(), "pageControl")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "spaceBetweenTiles")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "bounces")

    /**
     * Shared by both page_control_position and tile_width for reading and writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "pageControlPosition")

    private val listOfComponentAdapter: JsonAdapter<List<Component>> =
        moshi.adapter<List<Component>>(Types.newParameterizedType(List::class.java,
            Component::class.java), emptySet(), "components")

    private val nullableActionAdapter: JsonAdapter<Action?> =
        moshi.adapter<Action?>(Action::class.java, emptySet(),
            "action")

    /**
     * Unlike the nullable adapters, a null from this one or the state adapter makes fromJson throw
     * rather than store it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "type")

    private val componentStateAdapter: JsonAdapter<ComponentState> =
        moshi.adapter<ComponentState>(ComponentState::class.java, emptySet(), "state")

    private val nullableMapOfStringStyleAdapter: JsonAdapter<Map<String, Style>?> =
        moshi.adapter<Map<String, Style>?>(Types.newParameterizedType(Map::class.java, String::class.java,
            Style::class.java), emptySet(), "styles")

    /**
     * Caches the reflective constructor lookup; concurrent first calls may each perform it, and
     * the volatile write lets later calls on any thread reuse the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Carousel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Carousel)"

    override fun fromJson(
        reader: JsonReader
    ): Carousel {
        var pageControl: PageControl? = null
        var spaceBetweenTiles: Int? = null
        var bounces: Boolean? = null
        var pageControlPosition: String? = null
        var tileWidth: String? = null
        var components: List<Component>? = null
        var action: Action? = null
        var focusable: Boolean? = null
        var type: String? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        // Starts with every bit set, so all six constructor parameters take their defaults, and
        // each key read clears its own bit; reading only bounces and components clears bits 2 and
        // 5, leaving 0xffffffdb, so the other four keep defaults.
        var mask0: Int = 0xffffffff.toInt()
        // These flags cover properties assigned after construction, so an explicit JSON null can
        // overwrite a property while an absent key leaves its initial value.
        var actionSet: Boolean = false
        var focusableSet: Boolean = false
        var stylesSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the name is not in options; skipping both name and value moves
            // the reader to the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pageControl = nullablePageControlAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    spaceBetweenTiles = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    bounces = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    pageControlPosition = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    tileWidth = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // components must be a non-null list, so an explicit JSON null is rejected
                    // here instead of reaching the constructor.
                    components = listOfComponentAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("components", "components", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    actionSet = true
                }
                7 -> {
                    focusable = nullableBooleanAdapter.fromJson(reader)
                    focusableSet = true
                }
                // type and state need no set flags: null is rejected here, so a null local after
                // the loop only means the key was absent.
                8 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                9 -> state = componentStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                10 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.endObject()
        // The synthetic default-arguments constructor fills in every field whose mask bit is still set
        @Suppress("UNCHECKED_CAST")
        return arrayOf<Any?>(
            pageControl, 
            spaceBetweenTiles, 
            bounces, 
            pageControlPosition, 
            tileWidth, 
            components, 
            mask0,
            null
        ).let {
            // The parameter types are the six fields, then the int mask and the
            // DefaultConstructorMarker slot, matching the array built above whose last element is
            // null.
            val localConstructor: Constructor<Carousel> = this.constructorRef ?: Carousel::class.java.getDeclaredConstructor(
                PageControl::class.java,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(*it)
        }.apply {
            // Properties outside the constructor are assigned here, after defaults are applied;
            // each keeps its constructed value unless its key appeared in the JSON.
            this.action = if (actionSet) action else this.action
            this.focusable = if (focusableSet) focusable else this.focusable
            this.type = type ?: this.type
            this.state = state ?: this.state
            this.styles = if (stylesSet) styles else this.styles
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Carousel?
    ) {
        // Null values are not written here; wrapping this adapter with nullSafe handles them
        // before this method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the same order on each call, including null-valued ones; whether
        // those nulls appear in the output depends on the writer's settings.
        writer.beginObject()
        writer.name("page_control")
        nullablePageControlAdapter.toJson(writer, value.pageControl)
        writer.name("space_between_tiles")
        nullableIntAdapter.toJson(writer, value.spaceBetweenTiles)
        writer.name("bounces")
        nullableBooleanAdapter.toJson(writer, value.bounces)
        writer.name("page_control_position")
        nullableStringAdapter.toJson(writer, value.pageControlPosition)
        writer.name("tile_width")
        nullableStringAdapter.toJson(writer, value.tileWidth)
        writer.name("components")
        listOfComponentAdapter.toJson(writer, value.components)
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
