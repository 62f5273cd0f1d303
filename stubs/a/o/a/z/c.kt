// The paywall SDK copy's obfuscated name for Moshi's internal Util (a.o.a.z.c) as its generated
// adapters call it: k = unexpectedNull, e = missingProperty, c_3 = the default-constructor marker.
package a.o.a.z

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

object c {
    @JvmStatic
    fun k(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException = Util.unexpectedNull(propertyName, jsonName, reader)

    @JvmStatic
    fun e(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException = Util.missingProperty(propertyName, jsonName, reader)

    @JvmField
    val c_3: Class<*> = Util.DEFAULT_CONSTRUCTOR_MARKER!!
}
