// Stand-in for the paywall SDK's JSON helper io.fenteno.views.toMap, absent from the copy: a JSON
// object as a map, nested objects as maps and arrays as lists, JSON null left out.
package io.fenteno.views

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any> {
    val map = LinkedHashMap<String, Any>()
    keys().forEach { key -> jsonValue(get(key))?.let { map[key] = it } }
    return map
}

private fun jsonValue(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).mapNotNull { jsonValue(value.get(it)) }
    JSONObject.NULL, null -> null
    else -> value
}
