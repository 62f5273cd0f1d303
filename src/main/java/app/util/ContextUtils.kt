/*
 * Context helpers that open the app's private preferences file and test for a large screen layout.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import com.evdarix.onereader.data.SharedPrefKeys

fun Context.getAppPreferences(): SharedPreferences {
    return getSharedPreferences(SharedPrefKeys.SHARED_PREFERENCES_NAME.key, Context.MODE_PRIVATE)
}

fun Context.isTablet(): Boolean {
    // Masked size classes at or above LARGE, including XLARGE, count as tablet.
    return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
