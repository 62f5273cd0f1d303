/*
 * Reads and writes PLYPurchaseReceiptBody as a JSON object whose only key is receipt, handing the
 * value to a Moshi adapter for PLYPurchaseReceipt. fromJson notes in a one-bit mask whether
 * receipt appeared, skips every other key, and builds the body through a constructor that is
 * cached after one reflective lookup. toJson writes the receipt key back, and a null body is
 * refused.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PLYPurchaseReceiptBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYPurchaseReceiptBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receipt")

    private val nullablePLYPurchaseReceiptAdapter: JsonAdapter<PLYPurchaseReceipt?> =
        moshi.adapter(PLYPurchaseReceipt::class.java, emptySet(), "receipt")

    @Volatile
    private var constructorRef: Constructor<PLYPurchaseReceiptBody>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYPurchaseReceiptBody)"

    override fun fromJson(reader: JsonReader): PLYPurchaseReceiptBody {
        var receipt: PLYPurchaseReceipt? = null
        // Bit 0 stays set when receipt is absent, so the constructor supplies its own default for
        // receipt.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    receipt = nullablePLYPurchaseReceiptAdapter.fromJson(reader)
                    // An explicit "receipt": null clears the bit, so null is passed on as the
                    // receipt instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    // Keys other than receipt are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The cache is shared by all calls on this adapter; a race between threads only repeats
        // the lookup.
        val localConstructor = constructorRef
            ?: PLYPurchaseReceiptBody::class.java.getDeclaredConstructor(PLYPurchaseReceipt::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(receipt, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PLYPurchaseReceiptBody?) {
        // A null body throws; wrapping the adapter with nullSafe() writes a JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receipt")
        nullablePLYPurchaseReceiptAdapter.toJson(writer, value.receipt)
        writer.endObject()
    }
}
