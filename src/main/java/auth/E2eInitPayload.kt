/*
 * Builds a JSON string whose init field holds the current epoch time in milliseconds.
 */
package auth

import org.json.JSONException
import org.json.JSONObject

fun buildE2eInit(): String {
    val json = JSONObject()
    try {
        json.put("init", System.currentTimeMillis())
    } catch (e: JSONException) {
        // ignore
    }
    return json.toString()
}
