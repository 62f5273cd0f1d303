/*
 * Converts PLYUserTransferResponse to and from a JSON object with one optional "transferred"
 * boolean. Reading keeps the value as a nullable Boolean, marks in a bitmask whether the key
 * appeared, and builds the object through a cached reflected constructor that applies the default
 * for an absent key. Writing fails on a null response and otherwise emits the one key.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PLYUserTransferResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PLYUserTransferResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("transferred")

  /**
   * The boxed Boolean type lets the adapter read and write JSON null, which a primitive boolean
   * could not hold.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "transferred")

  @Volatile
  private var constructorRef: Constructor<PLYUserTransferResponse>? = null

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("PLYUserTransferResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PLYUserTransferResponse {
    var transferred: Boolean? = null
    // A cleared bit marks a property read from JSON; set bits use the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          transferred = nullableBooleanAdapter.fromJson(reader)
          // A key seen more than once keeps its last value, and the bit stays cleared either way.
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
      localConstructor =
          PLYUserTransferResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
      transferred,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: PLYUserTransferResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether a null transferred value appears in the output depends on the writer's
    // null-serialization setting.
    writer.beginObject()
    writer.name("transferred")
    nullableBooleanAdapter.toJson(writer, value.transferred)
    writer.endObject()
  }
}
