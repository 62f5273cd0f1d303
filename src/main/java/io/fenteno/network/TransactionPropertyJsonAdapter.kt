/*
 * Reads and writes TransactionProperty as a JSON object with an identifier string and a nested
 * payment object. The nested object goes through the TransactionPayment adapter that Moshi
 * resolves. That adapter brings its own quantity default and null check. fromJson records present
 * keys in a mask and builds the object via the cached default-argument constructor. toJson writes
 * both keys, delegating the payment body to the nested adapter.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<TransactionProperty>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "original_transaction_identifier",
        "payment"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "originalTransactionIdentifier")
    private val nullableTransactionPaymentAdapter: JsonAdapter<TransactionPayment?> =
        moshi.adapter(TransactionPayment::class.java, emptySet(), "payment")
    @Volatile
    private var constructorRef: Constructor<TransactionProperty>? = null
    override fun fromJson(reader: JsonReader): TransactionProperty {
        reader.beginObject()
        var originalTransactionIdentifier: String? = null
        var payment: TransactionPayment? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    originalTransactionIdentifier = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A malformed nested payment, such as a null quantity, throws out of this call
                    // and aborts the whole object.
                    payment = nullableTransactionPaymentAdapter.fromJson(reader)
                    // Clears bit 1; if payment is absent, the bit stays set and the constructor's
                    // default of null applies.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective signature is String, TransactionPayment, the int mask and the marker,
        // matching the order of the properties.
        val localConstructor = constructorRef
            ?: TransactionProperty::class.java.getDeclaredConstructor(String::class.java,
                TransactionPayment::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
        }
        return localConstructor.newInstance(originalTransactionIdentifier, payment, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TransactionProperty?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("original_transaction_identifier")
        nullableStringAdapter.toJson(writer, value.originalTransactionIdentifier)
        writer.name("payment")
        // A non-null payment is written as a nested object with its own keys; a null one goes to
        // the writer as a null value.
        nullableTransactionPaymentAdapter.toJson(writer, value.payment)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TransactionProperty)"
    }
}
