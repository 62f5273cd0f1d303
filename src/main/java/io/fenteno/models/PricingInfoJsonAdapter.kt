/*
 * Converts PricingInfo to and from a JSON object with snake_case keys such as intro_amount and
 * free_trial_duration. fromJson reads the object once and matches each key to its index in
 * options. It stores the decoded value in a local and clears one bit of mask0 for each key it
 * sees. It then calls PricingInfo's default-argument constructor, which is found by reflection and
 * cached in constructorRef, so every unseen property takes the class's default. toJson writes each
 * property back under the same keys in the same order, so the options order, the mask bits and the
 * constructor's parameter order must all agree.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PricingInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PricingInfo>() {
    override fun toString(): String = "GeneratedJsonAdapter(PricingInfo)"

    /**
     * selectName returns an index into this list, so case 0 is amount and case 9 is duration.
     * Reordering the list without renumbering the when branches would put values into the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "amount",
        "currency",
        "intro_amount",
        "intro_period",
        "intro_duration",
        "intro_cycles",
        "free_trial_period",
        "free_trial_duration",
        "period",
        "duration",
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "amount")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "currency")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "introAmount")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "introDuration")

    /**
     * The constructor is looked up on the first fromJson call and reused after that. It is
     * volatile so that a constructor stored by one thread is visible to others; concurrent first
     * calls may each do the lookup, and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<PricingInfo>? = null

    override fun fromJson(reader: JsonReader): PricingInfo {
        var amount: Double? = null
        var currency: String? = null
        var introAmount: Double? = null
        var introPeriod: String? = null
        var introDuration: Int? = null
        var introCycles: Int? = null
        var freeTrialPeriod: String? = null
        var freeTrialDuration: Int? = null
        var period: String? = null
        var duration: Int? = null
        // A set bit tells the synthetic constructor to use the parameter's default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the local set earlier, so the last occurrence in the
            // object wins.
            when (reader.selectName(options)) {
                // Amount never clears a mask bit because its value must come from the JSON. An
                // explicit null fails here with unexpectedNull, while an absent key fails later
                // with missingProperty.
                0 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                1 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    // Bit 1 belongs to constructor parameter 1, currency, and clearing it makes
                    // the constructor use the parsed value, even a JSON null, instead of the
                    // default. For example, an object with only amount and currency leaves mask0
                    // at 0xfffffffd, so parameters 2 to 9 take their defaults.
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
                    freeTrialPeriod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    freeTrialDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    period = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown keys make selectName return -1, and the whole value is discarded,
                    // nested or not, so extra fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is the ten property types, then an int for the default mask and the
        // marker type of Kotlin default-argument constructors. Amount and the mask are primitive
        // double and int, so any mismatch with the class makes getDeclaredConstructor throw
        // NoSuchMethodException.
        val localConstructor: Constructor<PricingInfo> = this.constructorRef
            ?: PricingInfo::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType,
                String::class.java,
                Double::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // mask0 fills the int slot and the trailing null fills the marker slot.
        return localConstructor.newInstance(
            amount ?: throw Util.missingProperty("amount", "amount", reader),
            currency,
            introAmount,
            introPeriod,
            introDuration,
            introCycles,
            freeTrialPeriod,
            freeTrialDuration,
            period,
            duration,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: PricingInfo?) {
        // A null PricingInfo is rejected; callers that need null must wrap the adapter with
        // nullSafe(). Null properties are still passed to their adapters, and whether their keys
        // appear depends on the writer's serializeNulls setting.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("amount")
        doubleAdapter.toJson(writer, value.amount)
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
        writer.name("free_trial_period")
        nullableStringAdapter.toJson(writer, value.freeTrialPeriod)
        writer.name("free_trial_duration")
        nullableIntAdapter.toJson(writer, value.freeTrialDuration)
        writer.name("period")
        nullableStringAdapter.toJson(writer, value.period)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.endObject()
    }
}
