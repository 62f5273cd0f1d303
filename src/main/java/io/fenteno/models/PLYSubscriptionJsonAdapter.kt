/*
 * Converts a subscription to and from JSON with Moshi; its six optional fields are an id, a store
 * type, a purchase token, a plan and two more strings. fromJson accepts any subset of the keys,
 * each possibly null, and records the present ones in a bitmask. The defaults constructor, found
 * reflectively and cached, fills in the rest. toJson writes all six keys in a fixed order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PLYSubscriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYSubscription>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "store_type",
        "purchase_token", "plan", "cancelled_at", "next_renewal_at")

    /**
     * One nullable string delegate serves the five string keys; none is required, so no key here
     * can raise a missing or unexpected-null error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullablePLYPlanAdapter: JsonAdapter<PLYPlan?> =
        moshi.adapter(PLYPlan::class.java, emptySet(), "plan")

    @Volatile
    private var constructorRef: Constructor<PLYSubscription>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PLYSubscription").append(')')
    }

    override fun fromJson(reader: JsonReader): PLYSubscription {
        var id: String? = null
        var storeType: String? = null
        var purchaseToken: String? = null
        var plan: PLYPlan? = null
        var cancelledAt: String? = null
        var nextRenewalAt: String? = null
        // Bits 0 to 5 follow the parameter order id through nextRenewalAt; {"id":"a","plan":null}
        // clears bits 0 and 3, giving -1 - 1 - 8 = -10, so plan is explicitly null and the other
        // four take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    storeType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    purchaseToken = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    plan = this.nullablePLYPlanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    cancelledAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    nextRenewalAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<PLYSubscription> = this.constructorRef ?:
            PLYSubscription::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, PLYPlan::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // No argument is checked here, so an empty object still yields a subscription built wholly
        // from defaults.
        return localConstructor.newInstance(
            id,
            storeType,
            purchaseToken,
            plan,
            cancelledAt,
            nextRenewalAt,
            mask0,
            /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: PLYSubscription?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value.id)
        writer.name("store_type")
        this.nullableStringAdapter.toJson(writer, value.storeType)
        writer.name("purchase_token")
        this.nullableStringAdapter.toJson(writer, value.purchaseToken)
        writer.name("plan")
        this.nullablePLYPlanAdapter.toJson(writer, value.plan)
        writer.name("cancelled_at")
        this.nullableStringAdapter.toJson(writer, value.cancelledAt)
        writer.name("next_renewal_at")
        this.nullableStringAdapter.toJson(writer, value.nextRenewalAt)
        writer.endObject()
    }
}
