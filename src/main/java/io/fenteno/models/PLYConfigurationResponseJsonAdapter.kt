/*
 * Converts PLYConfigurationResponse to and from a JSON object with a single config key. The nested
 * object is delegated to whatever adapter Moshi resolves for PLYConfiguration. fromJson follows
 * the same path as the other adapters: it collects the value with a presence mask and builds the
 * result through a cached reflective constructor.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PLYConfigurationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PLYConfigurationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("config")

  private val nullablePLYConfigurationAdapter: JsonAdapter<PLYConfiguration?> =
      moshi.adapter(PLYConfiguration::class.java, emptySet(), "configuration")

  @Volatile
  private var constructorRef: Constructor<PLYConfigurationResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PLYConfigurationResponse)"

  override fun fromJson(reader: JsonReader): PLYConfigurationResponse {
    var configuration: PLYConfiguration? = null
    // Only bit 0 is used: a missing config key leaves the mask at -1, so the constructor's default
    // for configuration applies, while "config": null clears the bit and passes null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          configuration = nullablePLYConfigurationAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<PLYConfigurationResponse> = this.constructorRef ?:
        PLYConfigurationResponse::class.java.getDeclaredConstructor(PLYConfiguration::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The arguments are the value, the mask and null for the marker parameter.
    return localConstructor.newInstance(configuration, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: PLYConfigurationResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config")
    nullablePLYConfigurationAdapter.toJson(writer, value.configuration)
    writer.endObject()
  }
}
