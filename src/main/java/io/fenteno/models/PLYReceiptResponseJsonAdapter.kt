/*
 * Converts a response wrapping one optional receipt to and from JSON, handing the receipt object
 * to the adapter Moshi supplies for PLYReceipt. The lone property goes through Kotlin's defaults
 * constructor, cached after the first reflective lookup.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PLYReceiptResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYReceiptResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receipt")

    private val nullablePLYReceiptAdapter: JsonAdapter<PLYReceipt?> =
        moshi.adapter(PLYReceipt::class.java, emptySet(), "receipt")

    @Volatile
    private var constructorRef: Constructor<PLYReceiptResponse>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PLYReceiptResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PLYReceiptResponse {
        var receipt: PLYReceipt? = null
        // Only bit 0 matters: for {} it stays set and receipt takes its default, while
        // {"receipt":null} clears it to -2 and passes null explicitly.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown sibling keys are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    receipt = this.nullablePLYReceiptAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<PLYReceiptResponse> = this.constructorRef ?:
            PLYReceiptResponse::class.java.getDeclaredConstructor(PLYReceipt::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            receipt,
            mask0,
            /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: PLYReceiptResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receipt")
        // A null receipt is passed to the nullable delegate, so the key may be dropped when the
        // writer omits nulls.
        this.nullablePLYReceiptAdapter.toJson(writer, value.receipt)
        writer.endObject()
    }
}
