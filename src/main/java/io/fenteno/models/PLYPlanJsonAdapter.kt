/*
 * Converts PLYPlan objects to and from JSON with Moshi. fromJson matches each key against options,
 * decodes its value through a per-type delegate adapter and records in a bitmask which of the
 * seven properties appeared. It then builds the plan through a cached reflective constructor that
 * receives that mask. toJson writes the same seven keys back in a fixed order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import io.fenteno.ext.DistributionType

import java.lang.reflect.Constructor

class PLYPlanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYPlan>() {
    /**
     * selectName returns the index of the matched key in this list, so each index must agree with
     * its when branch and mask bit in fromJson; reorder all three together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "name", "id", "vendor_id", "store_product_id", "level", "amazon", "distribution_type"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "level")

    private val nullableAmazonPeriodAdapter: JsonAdapter<AmazonPeriod?> =
        moshi.adapter(AmazonPeriod::class.java, emptySet(), "amazonPeriod")

    private val nullableDistributionTypeAdapter: JsonAdapter<DistributionType?> =
        moshi.adapter(DistributionType::class.java, emptySet(), "distributionType")

    @Volatile
    private var constructorRef: Constructor<PLYPlan>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYPlan)"

    override fun fromJson(reader: JsonReader): PLYPlan {
        reader.beginObject()
        var name: String? = null
        var plyPlanId: String? = null
        var vendorId: String? = null
        var storeProductId: String? = null
        var level: Int? = null
        var amazonPeriod: AmazonPeriod? = null
        var distributionType: DistributionType? = null
        // A cleared bit marks a property read from JSON; set bits make the constructor use its default
        var mask0 = -1
        // Unknown keys map to -1 and are skipped along with their value, so extra fields never
        // fail parsing; a key repeated in the JSON overwrites its earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Branch n clears bit n. With only id and level present, bits 1 and 4 are
                    // cleared, giving 0xffffffed, so the other five properties are left to the
                    // constructor's defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for id throws a data error naming the property; an absent id
                    // instead stays null with bit 1 still set.
                    plyPlanId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    vendorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    storeProductId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    level = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    amazonPeriod = nullableAmazonPeriodAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    distributionType = nullableDistributionTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types mirror PLYPlan's seven properties in order, then the Int mask and
        // the marker type. If PLYPlan's properties change without this list changing too,
        // getDeclaredConstructor throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PLYPlan> = this.constructorRef ?:
        PLYPlan::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            AmazonPeriod::class.java,
            DistributionType::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ) .also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            name,
            plyPlanId,
            vendorId,
            storeProductId,
            level,
            amazonPeriod,
            distributionType,
            mask0,
            null
        )
    }

    /**
     * A null plan throws rather than being written as JSON null; keys are written under the same
     * names that fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: PLYPlan?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("vendor_id")
        nullableStringAdapter.toJson(writer, value.vendorId)
        writer.name("store_product_id")
        nullableStringAdapter.toJson(writer, value.store_product_id)
        writer.name("level")
        nullableIntAdapter.toJson(writer, value.level)
        writer.name("amazon")
        nullableAmazonPeriodAdapter.toJson(writer, value.amazonPeriod)
        writer.name("distribution_type")
        nullableDistributionTypeAdapter.toJson(writer, value.distributionType)
        writer.endObject()
    }
}
