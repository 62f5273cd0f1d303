/*
 * Converts a purchase receipt to and from a JSON object with Moshi, mapping snake_case keys such
 * as product_id to the receipt's properties. fromJson walks the object once and sends each known
 * key through a per-type delegate adapter. It records in a bitmask which defaultable properties
 * were present. It then builds the receipt through Kotlin's defaults constructor, so absent
 * properties fall back to their declared defaults. That constructor is looked up reflectively on
 * first use and cached for later calls, and toJson writes every property back under the same keys
 * in a fixed order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PLYPurchaseReceiptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYPurchaseReceipt>() {
    /**
     * selectName returns a key's position in this list, so the numbered when branches in fromJson
     * must follow exactly this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("product_id",
        "purchase_token", "allow_transfer", "pricing_info", "subscription_id", "is_sandbox",
        "amazon_user_id", "products_catalog")

    /**
     * Reused for both required string keys, product_id and purchase_token.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "productId")

    /**
     * Reused for both boolean keys, allow_transfer and is_sandbox.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "allowTransfer")

    private val nullablePricingInfoAdapter: JsonAdapter<PricingInfo?> =
        moshi.adapter(PricingInfo::class.java, emptySet(), "pricingInfo")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subscriptionId")

    private val nullableListOfProductCatalogAdapter: JsonAdapter<List<ProductCatalog>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductCatalog::class.java),
            emptySet(), "productsCatalog")

    /**
     * Caches the defaults constructor once found; volatile so a value stored by one thread is seen
     * by others, and a race at most repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PLYPurchaseReceipt>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PLYPurchaseReceipt").append(')')
    }

    override fun fromJson(reader: JsonReader): PLYPurchaseReceipt {
        var productId: String? = null
        var purchaseToken: String? = null
        // Starts as false rather than null because the constructor takes a primitive boolean; when
        // the key is absent this placeholder is passed but ignored, since its mask bit stays set.
        var allowTransfer: Boolean? = false
        var pricingInfo: PricingInfo? = null
        var subscriptionId: String? = null
        var isSandbox: Boolean? = false
        var amazonUserId: String? = null
        var productsCatalog: List<ProductCatalog>? = null
        // All 32 bits set means every defaultable parameter uses its default; each key read clears
        // the bit at its parameter index, so reading only allow_transfer (index 2) and is_sandbox
        // (index 5) leaves -1 - 4 - 32 = -37.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped with their whole value, so extra fields in the
                    // payload are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value; an explicit null for this required
                // key throws instead of being stored.
                0 -> {
                    productId = this.stringAdapter.fromJson(reader)
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "product_id", reader)
                    }
                }
                1 -> {
                    purchaseToken = this.stringAdapter.fromJson(reader)
                    if (purchaseToken == null) {
                        throw Util.unexpectedNull("purchaseToken", "purchase_token", reader)
                    }
                }
                2 -> {
                    allowTransfer = this.booleanAdapter.fromJson(reader)
                    if (allowTransfer == null) {
                        throw Util.unexpectedNull("allowTransfer", "allow_transfer", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    pricingInfo = this.nullablePricingInfoAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the receipt gets null rather
                    // than pricingInfo's default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    subscriptionId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isSandbox = this.booleanAdapter.fromJson(reader)
                    if (isSandbox == null) {
                        throw Util.unexpectedNull("isSandbox", "is_sandbox", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    amazonUserId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    productsCatalog = this.nullableListOfProductCatalogAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<PLYPurchaseReceipt> = this.constructorRef ?:
            PLYPurchaseReceipt::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, PricingInfo::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, String::class.java, List::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // productId and purchaseToken clear no mask bit; if either key never appeared,
        // missingProperty throws here before any object is built.
        return localConstructor.newInstance(
            productId ?: throw Util.missingProperty("productId", "product_id", reader),
            purchaseToken ?: throw Util.missingProperty("purchaseToken", "purchase_token", reader),
            allowTransfer,
            pricingInfo,
            subscriptionId,
            isSandbox,
            amazonUserId,
            productsCatalog,
            // placeholder; its mask bit stays set, so the constructor applies its default
            false,
            mask0,
            /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: PLYPurchaseReceipt?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in this fixed order; nullable ones may be null, which a writer
        // with serializeNulls off drops together with its key.
        writer.beginObject()
        writer.name("product_id")
        this.stringAdapter.toJson(writer, value.productId)
        writer.name("purchase_token")
        this.stringAdapter.toJson(writer, value.purchaseToken)
        writer.name("allow_transfer")
        this.booleanAdapter.toJson(writer, value.allowTransfer)
        writer.name("pricing_info")
        this.nullablePricingInfoAdapter.toJson(writer, value.pricingInfo)
        writer.name("subscription_id")
        this.nullableStringAdapter.toJson(writer, value.subscriptionId)
        writer.name("is_sandbox")
        this.booleanAdapter.toJson(writer, value.isSandbox)
        writer.name("amazon_user_id")
        this.nullableStringAdapter.toJson(writer, value.amazonUserId)
        writer.name("products_catalog")
        this.nullableListOfProductCatalogAdapter.toJson(writer, value.productsCatalog)
        writer.endObject()
    }
}
