/*
 * Converts PLYUserDataRegistration to and from a JSON object whose "user" key carries a UserData
 * value, mapped to the userData property. Reading requires the key to be present and non-null,
 * fails otherwise, and ignores any other keys. No defaults apply, so the object is built with its
 * ordinary constructor.
 */
package io.fenteno.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PLYUserDataRegistrationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PLYUserDataRegistration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user")

  private val userDataAdapter: JsonAdapter<UserData> = moshi.adapter(UserData::class.java,
      emptySet(), "userData")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PLYUserDataRegistration").append(')') }

  public override fun fromJson(reader: JsonReader): PLYUserDataRegistration {
    var userData: UserData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userData = userDataAdapter.fromJson(reader)
          if (userData == null) {
            // An explicit JSON null for "user" fails here, naming both the property and the JSON
            // key.
            throw Util.unexpectedNull("userData", "user", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PLYUserDataRegistration(
      userData = userData ?: throw Util.missingProperty("userData", "user", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PLYUserDataRegistration?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userDataAdapter.toJson(writer, value.userData)
    writer.endObject()
  }
}
