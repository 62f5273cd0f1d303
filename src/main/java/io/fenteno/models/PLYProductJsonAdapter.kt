/*
 * Converts PLYProduct to and from a JSON object with the keys id, vendor_id, name, icon, plans and
 * android, handing each value to a Moshi adapter for its type. fromJson reads the keys in any
 * order into locals and uses a bit mask to track which defaultable ones appeared. It then builds
 * the product through a constructor found by reflection, which fills in defaults for the
 * parameters whose bits are still set. toJson writes all six keys in a fixed order, and the cached
 * constructor is the only state kept between calls.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PLYProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PLYProduct>() {
    /**
     * The position of each key in this list is the number selectName returns; the key android
     * fills the conditions property, and toJson writes conditions back under android.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "vendor_id",
        "name",
        "icon",
        "plans",
        "android")

    /**
     * Used for both id and vendor_id; a JSON null for either is rejected as soon as it is read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullablePLYImageAdapter: JsonAdapter<PLYImage?> =
        moshi.adapter(PLYImage::class.java, emptySet(), "icon")

    private val listOfPLYPlanAdapter: JsonAdapter<List<PLYPlan>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PLYPlan::class.java), emptySet(),
        "plans")

    private val nullablePLYConditionsAdapter: JsonAdapter<PLYConditions?> =
        moshi.adapter(PLYConditions::class.java, emptySet(), "conditions")

    /**
     * Looked up by reflection on the first fromJson and reused after that; if two threads race,
     * the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<PLYProduct>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PLYProduct)"

    override fun fromJson(reader: JsonReader): PLYProduct {
        var id: String? = null
        var vendorId: String? = null
        var name: String? = null
        var icon: PLYImage? = null
        var plans: List<PLYPlan>? = null
        var conditions: PLYConditions? = null
        // Every bit starts set, which means "use the default"; bit n matches constructor parameter
        // n, and reading a defaultable key clears its bit. Bits 0 and 1 are never cleared because
        // id and vendorId must be present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    vendorId = stringAdapter.fromJson(reader)
                    if (vendorId == null) {
                        throw Util.unexpectedNull("vendorId", "vendor_id", reader)
                    }
                }

                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 2 means an explicit "name": null passes null instead of the
                    // default; if the key is absent, the default is kept.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    icon = nullablePLYImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    plans = listOfPLYPlanAdapter.fromJson(reader)
                    // A plans key that is present but null is an error; if plans is absent, bit 4
                    // stays set and the constructor's default is used.
                    if (plans == null) {
                        throw Util.unexpectedNull("plans", "plans", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    conditions = nullablePLYConditionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                -1 -> {
                    // Unknown keys are dropped together with their whole value, however deeply
                    // nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a payload with only id, vendor_id and plans leaves mask0 as 0xffffffef, so
        // name, icon and conditions take their constructor defaults.
        val localConstructor = constructorRef
            ?: PLYProduct::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, PLYImage::class.java, List::class.java, PLYConditions::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // A missing id or vendor_id fails only here, after the whole object has been read, and the
        // error reports the JSON path.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
            vendorId ?: throw Util.missingProperty("vendorId", "vendor_id", reader), name, icon,
            plans, conditions, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PLYProduct?) {
        // A null value throws; wrapping the adapter with nullSafe() writes a JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("vendor_id")
        stringAdapter.toJson(writer, value.vendorId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("icon")
        nullablePLYImageAdapter.toJson(writer, value.icon)
        writer.name("plans")
        // Keys are written in a fixed order, whatever order they had when read.
        listOfPLYPlanAdapter.toJson(writer, value.plans)
        writer.name("android")
        nullablePLYConditionsAdapter.toJson(writer, value.conditions)
        writer.endObject()
    }
}
