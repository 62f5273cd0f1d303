/*
 * Maps ProductProperty to and from a JSON object with eight keys. Three shared Moshi adapters
 * cover the Double, String and Int fields. fromJson fills one local per key and clears one mask
 * bit per key it sees. It then calls the cached default-argument constructor, so missing keys keep
 * their declared defaults. toJson writes all eight keys in declaration order. The option list, the
 * locals, the mask bits, the constructor's parameter types and the newInstance arguments share one
 * order and must all change together.
 */
package io.fenteno.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<ProductProperty>() {
    /**
     * Each name's index is both what selectName returns and the mask bit it clears: amount is 0,
     * and so on up to vendor_id, which is 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "amount",
        "currency",
        "intro_amount",
        "intro_period",
        "intro_duration",
        "intro_cycles",
        "android_product_id",
        "vendor_id"
    )
    /**
     * One Double adapter serves both amount and intro_amount.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "amount")
    /**
     * One String adapter serves currency, intro_period, android_product_id and vendor_id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currency")
    /**
     * One Int adapter serves both intro_duration and intro_cycles; being nullable, it accepts JSON
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "introDuration")
    @Volatile
    private var constructorRef: Constructor<ProductProperty>? = null
    override fun fromJson(reader: JsonReader): ProductProperty {
        reader.beginObject()
        var amount: Double? = null
        var currency: String? = null
        var introAmount: Double? = null
        var introPeriod: String? = null
        var introDuration: Int? = null
        var introCycles: Int? = null
        var android_product_id: String? = null
        var vendorId: String? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    amount = nullableDoubleAdapter.fromJson(reader)
                    // Each branch clears the bit matching its index: 0xfffffffe clears bit 0 and
                    // 0xffffff7f clears bit 7. A JSON body with only amount and vendor_id leaves
                    // the mask at 0xffffff7e, which is -130.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    introAmount = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    introPeriod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    introDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    introCycles = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    android_product_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    vendorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped, name and value together, so extra server fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The eight property types use boxed Double and Int to match the nullable parameters.
        // After them come the primitive int mask and the marker.
        val localConstructor = constructorRef
            ?: ProductProperty::class.java.getDeclaredConstructor(Double::class.javaObjectType,
                String::class.java, Double::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
        }
        // The arguments follow declaration order, then the mask, then null for the marker.
        return localConstructor.newInstance(amount, currency, introAmount, introPeriod,
            introDuration, introCycles, android_product_id, vendorId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ProductProperty?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; the null passes through the nullable
        // adapter and the writer.
        writer.name("amount")
        nullableDoubleAdapter.toJson(writer, value.amount)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)
        writer.name("intro_amount")
        nullableDoubleAdapter.toJson(writer, value.introAmount)
        writer.name("intro_period")
        nullableStringAdapter.toJson(writer, value.introPeriod)
        writer.name("intro_duration")
        nullableIntAdapter.toJson(writer, value.introDuration)
        writer.name("intro_cycles")
        nullableIntAdapter.toJson(writer, value.introCycles)
        writer.name("android_product_id")
        nullableStringAdapter.toJson(writer, value.android_product_id)
        writer.name("vendor_id")
        nullableStringAdapter.toJson(writer, value.vendorId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProductProperty)"
    }
}
