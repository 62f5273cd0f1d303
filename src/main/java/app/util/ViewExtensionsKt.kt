/*
 * Offsets margins and padding from a baseline saved in view tags on first use. Later calls
 * therefore replace the previous offset rather than stacking on it. setWindowInsetsListener wraps
 * a function in WindowInsetsCallback and registers it through ViewCompat.
 */
@file:JvmName("ViewExtensionsKt")

package app.util

import android.view.View
import android.view.ViewGroup
import app.catalog.WindowInsetsCallback
import androidx.core.view.ViewCompat
import com.ldf.elle.view.R

/**
 * Ajoute des marges à une vue.
 * Les marges d’origine sont mémorisées dans les tags de la vue ; les valeurs données s’y ajoutent.
 */
fun View.addMargins(
    left: Int = 0,
    right: Int = 0,
    top: Int = 0,
    bottom: Int = 0
): Unit {
    // Each side's original margin is stored once, in its own tag. A view without
    // MarginLayoutParams records 0.
    if (getTag(R.id.tagMarginLeft) == null) {
        val layoutParams: ViewGroup.LayoutParams? = getLayoutParams()
        var marginLayoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)
        val i = if (marginLayoutParams != null) marginLayoutParams.leftMargin else 0
        setTag(R.id.tagMarginLeft, i as? Any)
    }

    if (getTag(R.id.tagMarginRight) == null) {
        val layoutParams = getLayoutParams()
        val marginLayoutParams: ViewGroup.MarginLayoutParams? = layoutParams as? ViewGroup.MarginLayoutParams
        val i = if (marginLayoutParams != null) marginLayoutParams.rightMargin else 0
        setTag(R.id.tagMarginRight, i as? Any)
    }

    if (getTag(R.id.tagMarginTop) == null) {
        val layoutParams = getLayoutParams()
        val marginLayoutParams: ViewGroup.MarginLayoutParams? = layoutParams as? ViewGroup.MarginLayoutParams
        val i = if (marginLayoutParams != null) marginLayoutParams.topMargin else 0
        setTag(R.id.tagMarginTop, i as? Any)
    }

    if (getTag(R.id.tagMarginBottom) == null) {
        val layoutParams: ViewGroup.LayoutParams? = getLayoutParams()
        var marginLayoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)
        val i = if (marginLayoutParams != null) marginLayoutParams.bottomMargin else 0
        setTag(R.id.tagMarginBottom, i as? Any)
    }

    // This cast throws ClassCastException when the layout params are not MarginLayoutParams, even
    // though the baselines above tolerated them.
    val marginLayoutParams: ViewGroup.MarginLayoutParams =
        getLayoutParams() as ViewGroup.MarginLayoutParams
    // New margin is baseline plus offset. With an original left of 8, addMargins(left = 16) gives
    // 24. A later addMargins(left = 4) gives 12, not 28.
    marginLayoutParams.leftMargin = getTag(R.id.tagMarginLeft) as Int + left
    marginLayoutParams.rightMargin = getTag(R.id.tagMarginRight) as Int + right
    marginLayoutParams.topMargin = getTag(R.id.tagMarginTop) as Int + top
    marginLayoutParams.bottomMargin = getTag(R.id.tagMarginBottom) as Int + bottom

    // Setting the params back requests a layout, so the changed margins take effect.
    setLayoutParams(marginLayoutParams)
}

/**
 * Définit un listener pour les insets des fenêtres.
 */
fun View.setWindowInsetsListener(onApplyWindowInsetsListener: Function1<*, *>): Unit {
    val listener = WindowInsetsCallback(onApplyWindowInsetsListener)
    ViewCompat.setOnApplyWindowInsetsListener(this, listener)
}

/**
 * Ajoute du padding à une vue.
 * Le padding d’origine est mémorisé dans les tags de la vue ; les valeurs données s’y ajoutent.
 */
fun View.addPadding(
    left: Int = 0,
    right: Int = 0,
    top: Int = 0,
    bottom: Int = 0
): Unit {
    // The original padding is captured once per side, so later calls reuse the same baseline.
    if (getTag(R.id.tagPaddingLeft) == null) {
        setTag(R.id.tagPaddingLeft, getPaddingLeft() as? Any)
    }

    if (getTag(R.id.tagPaddingRight) == null) {
        setTag(R.id.tagPaddingRight, getPaddingRight() as? Any)
    }

    if (getTag(R.id.tagPaddingTop) == null) {
        setTag(R.id.tagPaddingTop, getPaddingTop() as? Any)
    }

    if (getTag(R.id.tagPaddingBottom) == null) {
        setTag(R.id.tagPaddingBottom, getPaddingBottom() as? Any)
    }

    // setPadding takes left, top, right, bottom in that order. With an original top of 10,
    // addPadding(top = 24) gives 34 each time it is called.
    setPadding(
        getTag(R.id.tagPaddingLeft) as Int + left,
        getTag(R.id.tagPaddingTop) as Int + top,
        getTag(R.id.tagPaddingRight) as Int + right,
        getTag(R.id.tagPaddingBottom) as Int + bottom
    )
}
