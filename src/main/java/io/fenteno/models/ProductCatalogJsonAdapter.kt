/*
 * Converts ProductCatalog to and from a JSON object with the keys product_id and raw_price,
 * reading and writing both through one nullable String adapter. fromJson records which keys
 * appeared in a bit mask and builds the object with the cached default-argument constructor, so
 * missing keys take the class's defaults. toJson writes both keys back in the same order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ProductCatalog>() {
    override fun toString(): String = "GeneratedJsonAdapter(ProductCatalog)"

    private val options: JsonReader.Options = JsonReader.Options.of("product_id", "raw_price")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "productId")

    @Volatile
    private var constructorRef: Constructor<ProductCatalog>? = null

    override fun fromJson(reader: JsonReader): ProductCatalog {
        var productId: String? = null
        var rawPrice: String? = null
        // A set bit tells the synthetic constructor to use the parameter's default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                    // Bit 0 is productId and bit 1 is rawPrice. An empty object leaves mask0 at -1
                    // so both defaults apply, while {"product_id": null} clears bit 0 and passes
                    // null instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    rawPrice = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Keys not in options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameters are two Strings, the mask int and the marker. The lookup runs once, and
        // its result is kept in constructorRef.
        val localConstructor: Constructor<ProductCatalog> = this.constructorRef
            ?: ProductCatalog::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(productId, rawPrice, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ProductCatalog?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("product_id")
        nullableStringAdapter.toJson(writer, value.productId)
        writer.name("raw_price")
        nullableStringAdapter.toJson(writer, value.rawPrice)
        writer.endObject()
    }
}
