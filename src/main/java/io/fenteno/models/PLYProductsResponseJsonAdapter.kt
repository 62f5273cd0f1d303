/*
 * Reads and writes PLYProductsResponse as a JSON object whose only key is products, handing the
 * list to a Moshi adapter for List<PLYProduct>. fromJson records in a one-bit mask whether the key
 * appeared. It then builds the response through a constructor that is looked up once by reflection
 * and applies the default for an unset bit. toJson always writes the key back.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PLYProductsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYProductsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("products")

    private val nullableListOfPLYProductAdapter: JsonAdapter<List<PLYProduct>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PLYProduct::class.java),
        emptySet(), "products")

    @Volatile
    private var constructorRef: Constructor<PLYProductsResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYProductsResponse)"

    override fun fromJson(reader: JsonReader): PLYProductsResponse {
        var products: List<PLYProduct>? = null
        // If products is absent, bit 0 stays set and the constructor uses its default empty list;
        // an explicit "products": null clears the bit and produces a null list.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    products = nullableListOfPLYProductAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    // Any key other than products is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor takes the list, the mask and a marker argument; it is cached in the
        // volatile field after the first lookup.
        val localConstructor = constructorRef
            ?: PLYProductsResponse::class.java.getDeclaredConstructor(List::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(products, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PLYProductsResponse?) {
        // A null response throws; wrapping the adapter with nullSafe() is needed to write one.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        nullableListOfPLYProductAdapter.toJson(writer, value.products)
        writer.endObject()
    }
}
