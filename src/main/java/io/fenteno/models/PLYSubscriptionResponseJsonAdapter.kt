/*
 * Converts PLYSubscriptionResponse to and from a JSON object holding one optional "subscriptions"
 * array. Reading passes the array to a list adapter built from the Moshi instance and records in a
 * bitmask whether the key appeared. It then builds the object through a reflected constructor that
 * takes that mask, so an absent key falls back to the constructor's default. The constructor is
 * looked up once and cached for later reads. Writing always emits the single key.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PLYSubscriptionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PLYSubscriptionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptions")

  /**
   * Element parsing is handed to whatever adapter the Moshi instance holds for PLYSubscription.
   */
  private val nullableListOfPLYSubscriptionAdapter: JsonAdapter<List<PLYSubscription>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PLYSubscription::class.java),
      emptySet(), "subscriptions")

  @Volatile
  private var constructorRef: Constructor<PLYSubscriptionResponse>? = null

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PLYSubscriptionResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PLYSubscriptionResponse {
    var subscriptions: List<PLYSubscription>? = null
    // A cleared bit marks a property read from JSON; set bits use the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subscriptions = nullableListOfPLYSubscriptionAdapter.fromJson(reader)
          // Clearing bit 0 turns the mask from -1 into -2, which tells the constructor that
          // subscriptions came from JSON even when the value read was null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor = PLYSubscriptionResponse::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
      subscriptions,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: PLYSubscriptionResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptions")
    nullableListOfPLYSubscriptionAdapter.toJson(writer, value.subscriptions)
    writer.endObject()
  }
}
