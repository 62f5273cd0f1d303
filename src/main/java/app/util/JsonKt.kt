/*
 * Converts between JSON text and lists with Gson, parsing each array element separately into the
 * given class.
 */
@file:JvmName("JsonKt")

package app.util

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

// --- Conversion JSON ---

fun <T> fromJsonArray(cls: Class<T>, json: String?): ArrayList<T?> {
    val list = ArrayList<T?>()
    // Any failure is printed, not thrown, and the elements parsed so far are kept. With Int,
    // "[1,2,\"x\"]" returns [1, 2].
    try {
        val gson = Gson()
        val element = JsonParser.parseString(json)
        if (element !is JsonArray) throw IllegalStateException("Not a JSON Array: $element")
        for (value in element) {
            val token = TypeToken.get(cls)
            list.add(if (value == null) null else gson.fromJson(JsonTreeReader(value), token))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return list
}

fun List<*>.toJson2(): String = Gson().toJson(this)
