@file:JvmName("ContextExtensionsKt2")

package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.base.BaseActivity
import kotlin.math.roundToInt

/**
 * Convertit une chaîne de couleur en couleur (Int).
 */
fun parseColor(owner: FragmentActivity?, hexColor: String): Int {
    // owner is not used. Color.parseColor throws IllegalArgumentException for strings it does not
    // recognise, such as a colour without the leading "#".
    return Color.parseColor(hexColor)
}

/**
 * Convertit des DP en pixels.
 */
fun dpToPx(context: Context, dp: Int): Int {
    // applyDimension scales by screen density, so 16 dp at density 2.75 gives 44.0. The float is
    // then rounded to the Int.
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).roundToInt()
}

/**
 * Vérifie si la navigation par gestes est activée.
 */
fun isGestureNavigationEnabled(context: Context): Boolean {
    // A missing setting reads as 0, which means no gesture navigation. On Samsung devices the
    // value 3 also counts; on other devices only 2 does.
    val navigationMode =
        Settings.Secure.getInt(context.contentResolver, "navigation_mode", 0)
    return if (Build.MANUFACTURER == "samsung" && navigationMode == 3) {
        true
    } else {
        Settings.Secure.getInt(context.contentResolver, "navigation_mode", 0) == 2
    }
}

/**
 * Ouvre une URL via une intention.
 */
fun Context.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // NEW_TASK is required because the receiver may be a Context that is not an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Throws ActivityNotFoundException when no installed app can handle the URL.
    startActivity(intent)
}

/**
 * Affiche un Toast avec un message.
 */
fun showToast(activity: BaseActivity, message: String?) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
}

/**
 * Affiche un Toast avec une ressource de chaîne.
 */
fun Context.showToastResource(resId: Int) {
    Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()
}

/**
 * Affiche un Toast avec une chaîne de texte.
 */
fun Context.showToastText(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
