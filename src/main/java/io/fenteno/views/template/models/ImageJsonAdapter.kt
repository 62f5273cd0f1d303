package io.fenteno.views.template.models

import a.m.a.q_2
import a.o.a.l_2
import a.o.a.o_2
import a.o.a.t
import a.o.a.w
import a.o.a.z.c

import io.fenteno.ext.ComponentState

import java.lang.reflect.Constructor

class ImageJsonAdapter(moshi: w) : l_2<Image>() {

    /**
     * Order matters here. Indices 0-2 map to constructor parameters and mask bits, and 3-7 map to
     * properties assigned after construction.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "image_url",
        "content_mode",
        "sizes",
        "on_tap",
        "focusable",
        "type",
        "state",
        "styles"
    )
    private val nullableStringAdapter: l_2<String?> = moshi.d(String::class.java, l.m.l_2.a, "imageUrl")
    private val nullableListOfImageSizeAdapter: l_2<List<ImageSize>?> = moshi.d(
        q_2.n(List::class.java, ImageSize::class.java),
        l.m.l_2.a,
        "sizes"
    )
    private val nullableActionAdapter: l_2<Action?> = moshi.d(Action::class.java, l.m.l_2.a, "action")
    private val nullableBooleanAdapter: l_2<Boolean?> = moshi.d(Boolean::class.javaObjectType, l.m.l_2.a, "focusable")
    private val stringAdapter: l_2<String> = moshi.d(String::class.java, l.m.l_2.a, "type")
    private val componentStateAdapter: l_2<ComponentState> = moshi.d(ComponentState::class.java, l.m.l_2.a, "state")
    private val nullableMapOfStringStyleAdapter: l_2<Map<String, Style>?> = moshi.d(
        q_2.n(Map::class.java, String::class.java, Style::class.java),
        l.m.l_2.a,
        "styles"
    )

    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun fromJson(reader: o_2): Image? {
        reader.b()

        var imageUrl: String? = null
        var contentMode: String? = null
        var sizes: List<ImageSize>? = null
        var action: Action? = null
        var actionSet = false
        var focusable: Boolean? = null
        var focusableSet = false
        var type: String? = null
        var state: ComponentState? = null
        var styles: Map<String, Style>? = null
        var stylesSet = false
        // Each cleared bit marks a constructor parameter read from JSON; set bits fall back to defaults
        var mask = -1

        while (reader.h()) {
            when (reader.u(options)) {
                -1 -> {
                    reader.w()
                    reader.x()
                }
                0 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks imageUrl as present. For example, reading only
                    // image_url and sizes leaves the mask at 0xfffffffa, so only contentMode takes
                    // its default.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    contentMode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    sizes = nullableListOfImageSizeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    // actionSet tells an explicit null, which overwrites, apart from an absent
                    // key, which keeps the existing value.
                    actionSet = true
                }
                4 -> {
                    focusable = nullableBooleanAdapter.fromJson(reader)
                    focusableSet = true
                }
                // A null value for type or state throws here. If the key is absent, the object
                // keeps the value it already holds.
                5 -> type = stringAdapter.fromJson(reader)
                    ?: throw c.k("type", "type", reader)
                6 -> state = componentStateAdapter.fromJson(reader)
                    ?: throw c.k("state", "state", reader)
                7 -> {
                    styles = nullableMapOfStringStyleAdapter.fromJson(reader)
                    stylesSet = true
                }
            }
        }
        reader.f()

        // These parameter types must match Image's constructor in order, followed by the mask int,
        // so adding a constructor property changes them. Concurrent first calls may each do the
        // lookup before one result is stored.
        val constructor = constructorRef ?: Image::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            c.c_3
        ).also {
            constructorRef = it
        }

        // The trailing null fills the last parameter. Parameters whose mask bit is still set take
        // their Kotlin default values.
        val obj = constructor.newInstance(imageUrl, contentMode, sizes, mask, null)
        return obj.apply {
            // These fields are not constructor parameters, so they are assigned after
            // construction.
            this.action = if (actionSet) action else this.action
            this.focusable = if (focusableSet) focusable else this.focusable
            this.type = type ?: this.type
            this.state = state ?: this.state
            this.styles = if (stylesSet) styles else this.styles
        }
    }

    override fun toJson(writer: t, value: Image?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.j("content_mode")
        nullableStringAdapter.toJson(writer, value.contentMode)
        writer.j("sizes")
        nullableListOfImageSizeAdapter.toJson(writer, value.sizes)
        writer.j("on_tap")
        nullableActionAdapter.toJson(writer, value.action)
        writer.j("focusable")
        nullableBooleanAdapter.toJson(writer, value.focusable)
        writer.j("type")
        stringAdapter.toJson(writer, value.type)
        writer.j("state")
        componentStateAdapter.toJson(writer, value.state)
        writer.j("styles")
        nullableMapOfStringStyleAdapter.toJson(writer, value.styles)
        writer.g()
    }

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Image").append(')')
    }
}
