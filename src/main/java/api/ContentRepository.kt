/*
 * Holds the content API built by its SafeApiCall base, plus a helper that records per-path fetch
 * times in the default SharedPreferences.
 */
package api

import android.content.SharedPreferences
import app.util.getApplicationInstance
import android.preference.PreferenceManager
import com.ldf.elle.view.network.model.More

object ContentRepository : SafeApiCall("api_url_v3") {

    private val apiLazy = lazy { this.create<ContentApi>() }
    /**
     * The lazy builds the ContentApi on the first read; later reads return that same value, null
     * included.
     */
    val api: ContentApi? get() = apiLazy.value

    fun saveLastFetchDate(path: String) {
        val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(getApplicationInstance()).edit()
        // The path is spliced into the key, e.g. "home" gives ARTICLE_LAST_FETCH_DATE_home; apply
        // then writes in the background.
        editor.putLong("ARTICLE_LAST_FETCH_DATE_--PATH--".replace("--PATH--", path), System.currentTimeMillis())
        editor.apply()
    }

    // ── Premium Conversion ──

    suspend fun fetchPremiumConversions(): List<More>? {
        // Yields null when api is null, when body() is null, or when the call throws.
        return try {
            api?.getPremiumConversion()?.body()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
