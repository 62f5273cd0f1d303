// Stand-in: the common library's extensions log and showToast (app.common.util.extension), joined
// to the program's own helpers: showToast is app.util's Context.showToastText; log writes a debug
// line under the tag.
package app.common.util.extension

import android.content.Context
import android.util.Log
import app.util.showToastText

fun log(tag: String, message: String) {
    Log.d(tag, message)
}

fun Context.showToast(text: String) = showToastText(text)
