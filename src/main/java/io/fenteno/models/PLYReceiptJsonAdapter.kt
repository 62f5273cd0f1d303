/*
 * Converts a receipt's id, validation status and error message to and from JSON with Moshi.
 * fromJson reads each known key through its delegate adapter and clears a mask bit for each
 * defaultable property it sees. It then calls Kotlin's defaults constructor, found reflectively
 * once and cached, so absent keys get their declared defaults. toJson writes all three keys back
 * in a fixed order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.fenteno.ext.PLYReceiptStatus
import java.lang.reflect.Constructor

class PLYReceiptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYReceipt>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "validation_status",
        "error_message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * A JSON null for validation_status is accepted and stored rather than rejected.
     */
    private val nullablePLYReceiptStatusAdapter: JsonAdapter<PLYReceiptStatus?> =
        moshi.adapter(PLYReceiptStatus::class.java, emptySet(), "validationStatus")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errorMessage")

    @Volatile
    private var constructorRef: Constructor<PLYReceipt>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("PLYReceipt").append(')')
    }

    override fun fromJson(reader: JsonReader): PLYReceipt {
        var id: String? = null
        var validationStatus: PLYReceiptStatus? = null
        var errorMessage: String? = null
        // Bit 1 marks validationStatus and bit 2 errorMessage; with only id present the mask stays
        // -1 and both take their defaults, while {"id":"r","error_message":null} gives -1 - 4 =
        // -5.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    // id is required: an explicit null throws here, and an absent id throws at
                    // construction below.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    validationStatus = this.nullablePLYReceiptStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    errorMessage = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<PLYReceipt> = this.constructorRef ?:
            PLYReceipt::class.java.getDeclaredConstructor(String::class.java,
            PLYReceiptStatus::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The argument order must match the parameter types given to getDeclaredConstructor above,
        // ending with the mask and a null marker.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            validationStatus,
            errorMessage,
            mask0,
            /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: PLYReceipt?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("validation_status")
        this.nullablePLYReceiptStatusAdapter.toJson(writer, value.validationStatus)
        writer.name("error_message")
        this.nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.endObject()
    }
}
