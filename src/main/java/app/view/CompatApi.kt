/*
 * Groups version-dependent Android window, accessibility, keyboard and icon calls behind static
 * helpers. The system-bar helpers choose WindowInsetsController on API 30 and later, and the older
 * systemUiVisibility flags below that. setEdgeToEdge changes the layout-stable flag and then
 * passes the opposite of its argument to setDecorFits.
 */
package app.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import app.base.BaseActivity

object CompatApi {
    @JvmStatic
    fun setLightStatusBarIcons(activity: BaseActivity) {
        // From API 30 the light-status-bar look is set through the insets controller. The same
        // constant serves as both the value and the mask, so other appearance bits stay unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.insetsController?.run {
                setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            }
        } else {
            activity.window.decorView.run {
                // OR-ing in the flag keeps every other system UI flag that is already set.
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    @JvmStatic
    fun setEdgeToEdge(window: Window, enabled: Boolean) {
        window.decorView.apply {
            systemUiVisibility =
            if (enabled) {
                // Edge-to-edge clears LAYOUT_STABLE; the inverted boolean then goes to setDecorFits.
                systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
            } else {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
        // Edge-to-edge means the decor must not fit the system windows, so enabled=true passes
        // false.
        setDecorFits(window, !enabled)
    }

    @JvmStatic
    fun setDecorFits(window: Window, value: Boolean) {
        // This API exists only from API 30, so older releases skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(value)
        }
    }

    @JvmStatic
    fun setStateDescription(view: AccessibilityNodeInfo, state: CharSequence?) {
        // The caller must be on API 30 or later, because that is where AccessibilityNodeInfo
        // gained stateDescription.
        view.stateDescription = state
    }

    @JvmStatic
    fun getStateDescription(info: AccessibilityNodeInfo): CharSequence? {
        return info.stateDescription
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Runs only when a view has focus, because the keyboard is hidden through the focused
        // window's token.
        activity.currentFocus?.run {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
    }

    @JvmStatic
    fun checkSdkExtensionVersion(version: Int) {
        SdkExtensions.getExtensionVersion(version)
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.R)
    fun adaptiveIconFromUri(uri: Uri): Icon {
        // Requires API 30 and builds an adaptive icon whose bitmap is read from the content URI.
        return Icon.createWithAdaptiveBitmapContentUri(uri)
    }
}
