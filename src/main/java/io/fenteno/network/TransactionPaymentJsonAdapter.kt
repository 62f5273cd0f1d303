/*
 * Converts TransactionPayment to and from JSON with the keys product_identifier and quantity.
 * fromJson reads those keys, rejects a JSON null for quantity, and records in a mask which keys
 * were present. The cached default-argument constructor then applies defaults for the rest. The
 * missing-key case is what gives quantity its default of 1. toJson writes both keys.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionPaymentJsonAdapter(moshi: Moshi) : JsonAdapter<TransactionPayment>() {
    private val options: JsonReader.Options = JsonReader.Options.of("product_identifier",
        "quantity")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productIdentifier")
    /**
     * This adapter works on the primitive Int type, so the result of fromJson is checked for null
     * below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "quantity")
    @Volatile
    private var constructorRef: Constructor<TransactionPayment>? = null
    override fun fromJson(reader: JsonReader): TransactionPayment {
        reader.beginObject()
        var productIdentifier: String? = null
        // The 0 here is only a placeholder; if quantity is missing, bit 1 stays set and the
        // constructor replaces it with the default of 1.
        var quantity: Int = 0
        // A cleared bit marks a property read from the JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    productIdentifier = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit "quantity": null throws the exception from Util.unexpectedNull,
                    // which names the property and the reader's position.
                    quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
                        "quantity", reader)
                    // Example: {"product_identifier":"x"} leaves bit 1 set (mask -2), so quantity
                    // becomes 1; adding "quantity":3 makes the mask -4 and quantity 3.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The two Int types are the primitive quantity and then the mask, with the marker last.
        val localConstructor = constructorRef
            ?: TransactionPayment::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
        }
        return localConstructor.newInstance(productIdentifier, quantity, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TransactionPayment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_identifier")
        nullableStringAdapter.toJson(writer, value.productIdentifier)
        writer.name("quantity")
        // Quantity is never null here, so the key is always written with a number.
        intAdapter.toJson(writer, value.quantity)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TransactionPayment)"
    }
}
