// Stand-in for the paywall SDK's device helpers (io.fenteno.common), absent from the copy: whether the
// app runs on a TV (the UI mode), the device type the template renderer lays out for, and string
// resources.
package io.fenteno.common

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

@get:JvmName("isTelevision")
val Context.isTV: Boolean
    get() = (getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

fun Context.isTV(): Boolean = isTV

/** "TV" on a television, else "MOBILE". */
fun getDeviceType(context: Context): String = if (context.isTV) "TV" else "MOBILE"

@JvmName("deviceType")
fun Context.getDeviceType(): String = getDeviceType(this)

fun Context.plyString(id: Int): String = getString(id)
