/*
 * Opens the app's private preferences file and converts stored objects to and from JSON with one
 * shared Gson instance. getPreferences and preferences return the same file.
 */
package ads

import android.content.SharedPreferences
import app.util.getApplicationInstance
import com.google.gson.Gson

/**
 * The app's own preferences file and the JSON form of the objects kept in it.
 */
object PreferencesHolder {
    private val gson = Gson()

    @JvmStatic
    fun getPreferences(): SharedPreferences =
        getApplicationInstance().getSharedPreferences("ELLE_2021", 0)

    @JvmStatic
    fun preferences(): SharedPreferences = getPreferences()

    /** Null JSON gives null. */
    @JvmStatic
    fun fromJson(type: Class<*>, json: String?): Any? = json?.let { gson.fromJson(it, type) }

    @JvmStatic
    fun toJson(value: Any): String = gson.toJson(value)
}
