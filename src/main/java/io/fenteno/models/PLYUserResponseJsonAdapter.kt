/*
 * Converts PLYUserResponse to and from a JSON object with one optional "user" key, whose value is
 * parsed by the Moshi adapter for PLYUser. Reading tracks in a one-bit mask whether the key was
 * present and passes that mask to a cached reflected constructor. An absent key then takes the
 * constructor's default, while an explicit null is passed as null.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PLYUserResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PLYUserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user")

  private val nullablePLYUserAdapter: JsonAdapter<PLYUser?> = moshi.adapter(PLYUser::class.java,
      emptySet(), "user")

  /**
   * Filled lazily on the first read; volatile makes the stored constructor visible to other
   * threads, and two threads racing simply look it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<PLYUserResponse>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PLYUserResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PLYUserResponse {
    var user: PLYUser? = null
    // A cleared bit marks a property read from JSON; set bits use the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          user = nullablePLYUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unmatched names are dropped together with their values, so extra fields do not fail
          // the read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor = PLYUserResponse::class.java.getDeclaredConstructor(PLYUser::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
      user,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: PLYUserResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    nullablePLYUserAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
