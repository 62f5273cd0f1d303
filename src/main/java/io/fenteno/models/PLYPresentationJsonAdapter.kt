/*
 * Converts PLYPresentation objects to and from JSON with Moshi, for nine properties including a
 * nested Component tree handled by its own adapter. fromJson reads keys in any order and decodes
 * each through a delegate adapter. It tracks in a bitmask which optional properties were read and
 * requires id. It then calls a cached reflective constructor that applies defaults for the unset
 * bits. toJson writes all nine keys in a fixed order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import io.fenteno.views.template.models.Component

import java.lang.reflect.Constructor

class PLYPresentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYPresentation>() {
    /**
     * selectName returns indices 0 to 8 in this order; they must line up with the when branches,
     * and indices 1 to 8 with the mask bits of the optional properties. Keep all three in step
     * when adding or reordering keys.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "vendor_id", "background_color", "close_button_color", "default_plan_vendor_id",
            "default_presentation_vendor_id", "is_close_button_visible", "language", "root_component"
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by all six optional string properties; the property name passed here only labels
     * errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "vendorId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isCloseButtonVisible")

    private val nullableComponentAdapter: JsonAdapter<Component?> =
        moshi.adapter(Component::class.java, emptySet(), "root")

    @Volatile
    private var constructorRef: Constructor<PLYPresentation>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYPresentation)"

    override fun fromJson(reader: JsonReader): PLYPresentation {
        reader.beginObject()
        var id: String? = null
        var vendorId: String? = null
        var backgroundColor: String? = null
        var closeButtonColor: String? = null
        var defaultPlanVendorId: String? = null
        var defaultPresentationVendorId: String? = null
        var isCloseButtonVisible: Boolean? = null
        var language: String? = null
        var root: Component? = null
        // A cleared bit marks a property read from JSON; set bits make the constructor use its default
        var mask0 = -1
        // Unknown keys map to -1 and are skipped together with their value, so extra fields never
        // fail parsing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // id clears no mask bit because it is always passed explicitly. A JSON null throws
                // here, and a missing key is caught when the constructor arguments are built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                1 -> {
                    vendorId = nullableStringAdapter.fromJson(reader)
                    // Branch n clears bit n; for example, language at index 7 clears bit 7 via
                    // 0xffffff7f. A body with only id and language leaves mask0 at 0xffffff7f, so
                    // the seven other optional properties take their defaults.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    backgroundColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    closeButtonColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    defaultPlanVendorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    defaultPresentationVendorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    isCloseButtonVisible = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // The nested root is parsed by whatever adapter Moshi supplies for Component,
                    // so errors in the component tree surface from inside this call.
                    root = nullableComponentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types mirror PLYPresentation's nine properties in order, then the Int mask
        // and the marker type. If the class's properties change without this list changing too,
        // the lookup throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PLYPresentation> = this.constructorRef ?:
        PLYPresentation::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            String::class.java,
            Component::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ) .also { this.constructorRef = it }
        // A missing id throws a missing-property error only here, after the whole object has been
        // consumed; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            vendorId,
            backgroundColor,
            closeButtonColor,
            defaultPlanVendorId,
            defaultPresentationVendorId,
            isCloseButtonVisible,
            language,
            root,
            mask0,
            null
        )
    }

    /**
     * A null presentation throws rather than being written as JSON null; each key matches the name
     * fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: PLYPresentation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("vendor_id")
        nullableStringAdapter.toJson(writer, value.vendorId)
        writer.name("background_color")
        nullableStringAdapter.toJson(writer, value.backgroundColor)
        writer.name("close_button_color")
        nullableStringAdapter.toJson(writer, value.closeButtonColor)
        writer.name("default_plan_vendor_id")
        nullableStringAdapter.toJson(writer, value.defaultPlanVendorId)
        writer.name("default_presentation_vendor_id")
        nullableStringAdapter.toJson(writer, value.defaultPresentationVendorId)
        writer.name("is_close_button_visible")
        nullableBooleanAdapter.toJson(writer, value.isCloseButtonVisible)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value.language)
        writer.name("root_component")
        nullableComponentAdapter.toJson(writer, value.root)
        writer.endObject()
    }
}
