/*
 * Converts PLYDevice to and from a JSON object with a required string id and an optional name.
 * fromJson treats id as mandatory: a JSON null throws at once, and an absent key throws once the
 * object has been read. name records its presence in the mask, so the constructor can use its
 * default when the key is missing.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PLYDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<PLYDevice>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<PLYDevice>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PLYDevice)"

  override fun fromJson(reader: JsonReader): PLYDevice {
    var id: String? = null
    var name: String? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id leaves bit 0 set; the missing-key check at construction time is what enforces that id
        // was supplied.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<PLYDevice> = this.constructorRef ?:
        PLYDevice::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The check runs only after the whole object is consumed. Example: {"name":"x"} gives a mask
    // of 0xfffffffd, then fails here because id is still null.
    return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), name,
        mask, null)
  }

  override fun toJson(writer: JsonWriter, value: PLYDevice?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
