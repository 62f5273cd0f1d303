/*
 * Reads and writes Style as a flat JSON object of optional attributes. fromJson walks the object
 * once, routing each recognised key by its index in the options table to one of six shared
 * delegate adapters. It keeps the values in locals and copies them onto a new Style only after
 * endObject. toJson writes every attribute in the table's order through the same delegates. No key
 * is required: a missing key or an explicit null leaves the property null, and an unknown key is
 * skipped.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StyleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Style?>() {
    /**
     * The position of each name is the index selectName returns, so the order must match branches
     * 0 to 25 in fromJson; inserting a key in the middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alignment", "alpha",
        "background_color", "background_gradient", "border_color", "border_width", "color",
        "content_mode", "corner_radius", "font", "h_align", "height", "max_height", "max_width",
        "min_height", "min_width", "padding", "proportion", "selected_color", "size", "strike",
        "thickness", "unselected_color", "underline", "v_align", "width")

    /**
     * One delegate per value type is shared by every field of that type: String, boxed Float, Int
     * and Double, BackgroundGradient and Font. The field name passed in only appears in lookup
     * error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "alignment")

    /**
     * javaObjectType picks the boxed class, so the delegate returns null for a JSON null instead
     * of failing as a primitive would.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "alpha")

    private val nullableBackgroundGradientAdapter: JsonAdapter<BackgroundGradient?> =
        moshi.adapter(BackgroundGradient::class.java, emptySet(), "backgroundGradient")

    /**
     * Reading an Int fails on a number with a fraction, such as 1.5, rather than rounding it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "borderWidth")

    private val nullableFontAdapter: JsonAdapter<Font?> = moshi.adapter(Font::class.java, emptySet(),
        "font")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "proportion")

    /**
     * Identifies this adapter when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Style)"
    }

    public override fun fromJson(reader: JsonReader): Style? {
        // All locals start null, so a property whose key never appears stays null, the same as the
        // Style default.
        var alignment: String? = null
        var alpha: Float? = null
        var backgroundColor: String? = null
        var backgroundGradient: BackgroundGradient? = null
        var borderColor: String? = null
        var borderWidth: Int? = null
        var color: String? = null
        var contentMode: String? = null
        var cornerRadius: Int? = null
        var font: Font? = null
        var hAlign: String? = null
        var height: String? = null
        var maxHeight: String? = null
        var maxWidth: String? = null
        var minHeight: String? = null
        var minWidth: String? = null
        var padding: Int? = null
        var proportion: Double? = null
        var selectedColor: String? = null
        var size: String? = null
        var strike: String? = null
        var thickness: Int? = null
        var unSelectedColor: String? = null
        var underline: String? = null
        var vAlign: String? = null
        var width: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are consumed name and value alike so the loop can move on
                    // to the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch overwrites its local, so if a key repeats in the object the last
                // value wins; an explicit null is stored the same way as an absent key.
                0 -> alignment = nullableStringAdapter.fromJson(reader)
                // alpha is read through the Float delegate and proportion through the Double one;
                // both accept any JSON number, unlike the Int fields.
                1 -> alpha = nullableFloatAdapter.fromJson(reader)
                2 -> backgroundColor = nullableStringAdapter.fromJson(reader)
                3 -> backgroundGradient = nullableBackgroundGradientAdapter.fromJson(reader)
                4 -> borderColor = nullableStringAdapter.fromJson(reader)
                5 -> borderWidth = nullableIntAdapter.fromJson(reader)
                6 -> color = nullableStringAdapter.fromJson(reader)
                7 -> contentMode = nullableStringAdapter.fromJson(reader)
                8 -> cornerRadius = nullableIntAdapter.fromJson(reader)
                // Nested font and gradient objects are parsed entirely by their own adapters,
                // which leave the reader at the next key of this object.
                9 -> font = nullableFontAdapter.fromJson(reader)
                10 -> hAlign = nullableStringAdapter.fromJson(reader)
                11 -> height = nullableStringAdapter.fromJson(reader)
                12 -> maxHeight = nullableStringAdapter.fromJson(reader)
                13 -> maxWidth = nullableStringAdapter.fromJson(reader)
                14 -> minHeight = nullableStringAdapter.fromJson(reader)
                15 -> minWidth = nullableStringAdapter.fromJson(reader)
                16 -> padding = nullableIntAdapter.fromJson(reader)
                17 -> proportion = nullableDoubleAdapter.fromJson(reader)
                18 -> selectedColor = nullableStringAdapter.fromJson(reader)
                19 -> size = nullableStringAdapter.fromJson(reader)
                20 -> strike = nullableStringAdapter.fromJson(reader)
                21 -> thickness = nullableIntAdapter.fromJson(reader)
                22 -> unSelectedColor = nullableStringAdapter.fromJson(reader)
                23 -> underline = nullableStringAdapter.fromJson(reader)
                24 -> vAlign = nullableStringAdapter.fromJson(reader)
                25 -> width = nullableStringAdapter.fromJson(reader)
            }
        }
        // endObject consumes the closing brace, leaving the reader at the token after this object
        // for the caller.
        reader.endObject()
        // Style is built only after the whole object is read, so a failing value leaves no partly
        // filled instance. The this qualifiers are needed because the locals share the property
        // names and would otherwise be assigned to themselves.
        return Style().apply {
            this.alignment = alignment
            this.alpha = alpha
            this.backgroundColor = backgroundColor
            this.backgroundGradient = backgroundGradient
            this.borderColor = borderColor
            this.borderWidth = borderWidth
            this.color = color
            this.contentMode = contentMode
            this.cornerRadius = cornerRadius
            this.font = font
            this.hAlign = hAlign
            this.height = height
            this.maxHeight = maxHeight
            this.maxWidth = maxWidth
            this.minHeight = minHeight
            this.minWidth = minWidth
            this.padding = padding
            this.proportion = proportion
            this.selectedColor = selectedColor
            this.size = size
            this.strike = strike
            this.thickness = thickness
            this.unSelectedColor = unSelectedColor
            this.underline = underline
            this.vAlign = vAlign
            this.width = width
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Style?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its value is null; the delegate then writes JSON null,
        // which the writer drops along with the name unless its serializeNulls setting is on.
        writer.beginObject()
        writer.name("alignment")
        nullableStringAdapter.toJson(writer, value_.alignment)
        writer.name("alpha")
        nullableFloatAdapter.toJson(writer, value_.alpha)
        writer.name("background_color")
        nullableStringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("background_gradient")
        // The gradient and font are written as nested objects by their own adapters, so their
        // shape is defined there, not here.
        nullableBackgroundGradientAdapter.toJson(writer, value_.backgroundGradient)
        writer.name("border_color")
        nullableStringAdapter.toJson(writer, value_.borderColor)
        writer.name("border_width")
        nullableIntAdapter.toJson(writer, value_.borderWidth)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.name("content_mode")
        nullableStringAdapter.toJson(writer, value_.contentMode)
        writer.name("corner_radius")
        nullableIntAdapter.toJson(writer, value_.cornerRadius)
        writer.name("font")
        nullableFontAdapter.toJson(writer, value_.font)
        writer.name("h_align")
        nullableStringAdapter.toJson(writer, value_.hAlign)
        writer.name("height")
        nullableStringAdapter.toJson(writer, value_.height)
        writer.name("max_height")
        nullableStringAdapter.toJson(writer, value_.maxHeight)
        writer.name("max_width")
        nullableStringAdapter.toJson(writer, value_.maxWidth)
        writer.name("min_height")
        nullableStringAdapter.toJson(writer, value_.minHeight)
        writer.name("min_width")
        nullableStringAdapter.toJson(writer, value_.minWidth)
        writer.name("padding")
        nullableIntAdapter.toJson(writer, value_.padding)
        writer.name("proportion")
        nullableDoubleAdapter.toJson(writer, value_.proportion)
        writer.name("selected_color")
        nullableStringAdapter.toJson(writer, value_.selectedColor)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value_.size)
        writer.name("strike")
        nullableStringAdapter.toJson(writer, value_.strike)
        writer.name("thickness")
        nullableIntAdapter.toJson(writer, value_.thickness)
        writer.name("unselected_color")
        nullableStringAdapter.toJson(writer, value_.unSelectedColor)
        writer.name("underline")
        nullableStringAdapter.toJson(writer, value_.underline)
        writer.name("v_align")
        nullableStringAdapter.toJson(writer, value_.vAlign)
        writer.name("width")
        nullableStringAdapter.toJson(writer, value_.width)
        // Closing the object here pairs with beginObject above; each name call must be followed by
        // exactly one value for the writer to accept it.
        writer.endObject()
    }
}
