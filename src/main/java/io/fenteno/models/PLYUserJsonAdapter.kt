/*
 * Converts PLYUser to and from a JSON object with keys id, token, uuid and devices. Reading walks
 * the object key by key, keeps each value in a local, records in a bitmask which optional keys
 * appeared, and skips unknown keys. The result is built through a reflected constructor that takes
 * the values, the mask and a marker, so keys that did not appear take the class's defaults.
 * Writing always emits all four keys in a fixed order.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PLYUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PLYUser>() {
  /**
   * Index order here matches the branches of the read loop: 0 is id and 3 is devices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "token", "uuid",
      "devices")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * One adapter serves both token and uuid.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "token")

  private val nullableListOfPLYDeviceAdapter: JsonAdapter<List<PLYDevice>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PLYDevice::class.java), emptySet(),
      "devices")

  @Volatile
  private var constructorRef: Constructor<PLYUser>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PLYUser").append(')') }

  public override fun fromJson(reader: JsonReader): PLYUser {
    var id: String? = null
    var token: String? = null
    var uuid: String? = null
    var devices: List<PLYDevice>? = null
    // A cleared bit marks a property read from JSON; set bits use the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id is required: no mask bit is cleared for it, a JSON null fails at once, and an
          // absent key fails when the object is built.
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          token = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          devices = nullableListOfPLYDeviceAdapter.fromJson(reader)
          // Each optional key clears its own bit: token clears bit 1, uuid bit 2 and devices bit
          // 3. Reading token and devices gives -1 & ~2 & ~8 = -11, which leaves uuid to its
          // default.
          mask0 = mask0 and 0xfffffff7.toInt()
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
      localConstructor = PLYUser::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
      id ?: throw Util.missingProperty("id", "id", reader),
      token,
      uuid,
      devices,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: PLYUser?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("token")
    nullableStringAdapter.toJson(writer, value.token)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("devices")
    nullableListOfPLYDeviceAdapter.toJson(writer, value.devices)
    writer.endObject()
  }
}
