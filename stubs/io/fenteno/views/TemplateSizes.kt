// Stand-in for the paywall SDK's view helpers (io.fenteno.views), absent from the copy: what the
// template renderer calls to read its JSON styles: sizes in dp ("120"), in percent of the parent
// ("50%") or filling it ("fill"); colours ("#RRGGBB", "#AARRGGBB"); and the renderer view made for
// each component type.
package io.fenteno.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

fun Int.px(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

fun Float.px(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** The colour [color] names, or [default] when it is absent or no colour. */
fun parseColor(color: String?, default: Int): Int =
    color?.let { runCatching { Color.parseColor(it.trim()) }.getOrNull() } ?: default

@JvmName("parseColorOr")
fun String?.parseColor(default: Int): Int = parseColor(this, default)

fun String?.parseColor(): Int = parseColor(this, Color.TRANSPARENT)

fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

private fun size(value: String?, default: Int, parentSize: Int): Int {
    val v = value?.trim() ?: return default
    v.toIntOrNull()?.let { return it.px() }
    v.toFloatOrNull()?.let { return it.px() }
    if (v.endsWith("%")) {
        val percent = v.dropLast(1).toFloatOrNull() ?: return default
        return if (parentSize > 0) (parentSize * percent / 100f).roundToInt() else default
    }
    return when (v) {
        "fill", "max", "infinity", "match_parent" -> ViewGroup.LayoutParams.MATCH_PARENT
        "auto", "fit", "wrap_content" -> ViewGroup.LayoutParams.WRAP_CONTENT
        else -> default
    }
}

private fun View.parentWidth(): Int = ((parent as? View)?.let { it.width - it.paddingLeft - it.paddingRight } ?: 0)
    .takeIf { it > 0 } ?: resources.displayMetrics.widthPixels

private fun View.parentHeight(): Int = ((parent as? View)?.let { it.height - it.paddingTop - it.paddingBottom } ?: 0)
    .takeIf { it > 0 } ?: resources.displayMetrics.heightPixels

/** A width for [view] in pixels from a style value; [default] where the style sets none. */
fun computeWidth(view: View, value: String?, default: Int = ViewGroup.LayoutParams.WRAP_CONTENT): Int =
    size(value, default, view.parentWidth())

@JvmName("computeWidthOf")
fun View.computeWidth(value: String?, default: Int = ViewGroup.LayoutParams.WRAP_CONTENT): Int =
    computeWidth(this, value, default)

/** A height for [view] in pixels from a style value; percents are of [parentHeight]. */
fun computeHeight(view: View, value: String?, default: Int = ViewGroup.LayoutParams.WRAP_CONTENT, parentHeight: Int = view.parentHeight()): Int =
    size(value, default, parentHeight.takeIf { it > 0 } ?: view.parentHeight())

@JvmName("computeHeightOf")
fun View.computeHeight(value: String?, default: Int = ViewGroup.LayoutParams.WRAP_CONTENT): Int =
    computeHeight(this, value, default)
