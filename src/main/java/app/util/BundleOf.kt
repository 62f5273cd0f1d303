package app.util

import android.os.Bundle

/** Builds a Bundle from key-value pairs, as androidx.core's bundleOf does. */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
