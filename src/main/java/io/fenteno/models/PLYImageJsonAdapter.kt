/*
 * Converts PLYImage to and from a JSON object that maps image_key and image_url to the key and url
 * properties, which share one nullable string adapter. fromJson marks each key it sees in the mask
 * and builds the object through a cached reflective constructor, so missing keys take the
 * constructor's defaults.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PLYImageJsonAdapter(moshi: Moshi) : JsonAdapter<PLYImage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image_key", "image_url")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "key")

  @Volatile
  private var constructorRef: Constructor<PLYImage>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PLYImage)"

  override fun fromJson(reader: JsonReader): PLYImage {
    var key: String? = null
    var url: String? = null
    // Bit 0 tracks image_key and bit 1 tracks image_url. Example: {"image_url":null} gives
    // 0xfffffffd, so url gets an explicit null and key gets its default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          url = nullableStringAdapter.fromJson(reader)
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
    // The lookup runs only while constructorRef is empty; after that, calls on this adapter
    // instance reuse the cached constructor.
    val localConstructor: Constructor<PLYImage> = this.constructorRef ?:
        PLYImage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(key, url, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: PLYImage?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
