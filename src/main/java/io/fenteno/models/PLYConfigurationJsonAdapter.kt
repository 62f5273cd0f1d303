/*
 * Converts PLYConfiguration to and from a JSON object whose snake_case keys are listed in options.
 * fromJson reads each known key through a delegate adapter for its type and records which keys
 * appeared in a bit mask. It then passes the values and the mask to a reflective constructor that
 * is looked up once and cached in constructorRef. toJson writes all eight fields back under the
 * same keys in a fixed order. Only the Int and Long delegates reject JSON null.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PLYConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<PLYConfiguration>() {
  /**
   * The position of each key fixes the index that selectName returns, so this order must match the
   * when branches in fromJson and the bit that each branch clears; a key not listed here takes the
   * -1 branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("receipt_status_polling_frequency",
      "receipt_validation_timeout", "policy_downgrade", "policy_eqgrade", "policy_upgrade",
      "powered_by_fenteno_displayed", "promo_codes_enabled", "tracked_events")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "receiptStatusPollingFrequency")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "receiptValidationTimeout")

  private val nullablePLYPlanUpdatePolicyAdapter: JsonAdapter<PLYPlanUpdatePolicy?> =
      moshi.adapter(PLYPlanUpdatePolicy::class.java, emptySet(), "policyDowngrade")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "displayPoweredByFenteno")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "trackedEvents")

  @Volatile
  private var constructorRef: Constructor<PLYConfiguration>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PLYConfiguration)"

  override fun fromJson(reader: JsonReader): PLYConfiguration {
    var receiptStatusPollingFrequency: Int = 0
    var receiptValidationTimeout: Long = 0L
    var policyDowngrade: PLYPlanUpdatePolicy? = null
    var policyEqgrade: PLYPlanUpdatePolicy? = null
    var policyUpgrade: PLYPlanUpdatePolicy? = null
    var displayPoweredByFenteno: Boolean? = null
    var promoCodesEnabled: Boolean? = null
    var trackedEvents: List<String>? = null
    // Every bit starts set, and bit i is cleared when the key at options index i is read, even if
    // its value is null; in Kotlin's default-argument constructor, a set bit selects the
    // parameter's default instead of the passed value. Example: a body with only
    // receipt_status_polling_frequency and tracked_events gives -1 and 0xfffffffe and 0xffffff7f =
    // 0xffffff7e, so the other six parameters take their defaults.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here makes unexpectedNull throw, because the property is a non-null Int; a
          // repeated key overwrites the earlier value.
          receiptStatusPollingFrequency = intAdapter.fromJson(reader) ?:
              throw
              Util.unexpectedNull("receiptStatusPollingFrequency", "receipt_status_polling_frequency", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          receiptValidationTimeout = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("receiptValidationTimeout", "receipt_validation_timeout",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit null is kept and still clears the bit, so it overrides any default rather
          // than falling back to it.
          policyDowngrade = nullablePLYPlanUpdatePolicyAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          policyEqgrade = nullablePLYPlanUpdatePolicyAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          policyUpgrade = nullablePLYPlanUpdatePolicyAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          displayPoweredByFenteno = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          promoCodesEnabled = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          trackedEvents = nullableListOfStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameters are the eight fields in declaration order, then the mask Int and the marker
    // type, which is the shape of Kotlin's default-argument constructor; they must match
    // PLYConfiguration's primary constructor, or getDeclaredConstructor throws
    // NoSuchMethodException.
    val localConstructor: Constructor<PLYConfiguration> = this.constructorRef ?:
        PLYConfiguration::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, PLYPlanUpdatePolicy::class.java,
        PLYPlanUpdatePolicy::class.java, PLYPlanUpdatePolicy::class.java,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(receiptStatusPollingFrequency, receiptValidationTimeout,
        policyDowngrade, policyEqgrade, policyUpgrade, displayPoweredByFenteno,
        promoCodesEnabled, trackedEvents, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: PLYConfiguration?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written, but whether a null value appears in the output depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("receipt_status_polling_frequency")
    intAdapter.toJson(writer, value.receiptStatusPollingFrequency)
    writer.name("receipt_validation_timeout")
    longAdapter.toJson(writer, value.receiptValidationTimeout)
    writer.name("policy_downgrade")
    nullablePLYPlanUpdatePolicyAdapter.toJson(writer, value.policyDowngrade)
    writer.name("policy_eqgrade")
    nullablePLYPlanUpdatePolicyAdapter.toJson(writer, value.policyEqgrade)
    writer.name("policy_upgrade")
    nullablePLYPlanUpdatePolicyAdapter.toJson(writer, value.policyUpgrade)
    writer.name("powered_by_fenteno_displayed")
    nullableBooleanAdapter.toJson(writer, value.displayPoweredByFenteno)
    writer.name("promo_codes_enabled")
    nullableBooleanAdapter.toJson(writer, value.promoCodesEnabled)
    writer.name("tracked_events")
    nullableListOfStringAdapter.toJson(writer, value.trackedEvents)
    writer.endObject()
  }
}
