/*
 * Bridges AndroidX insets dispatch to an untyped Kotlin function, passing it only the combined
 * system bar Insets.
 */
package app.catalog

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Hands the system bar insets to [callback] each time the view receives window insets. The insets
 * are returned unconsumed, so child views still receive them.
 */
class WindowInsetsCallback(private val callback: Function1<*, *>) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Because of erasure this cast always passes; a callback expecting another parameter type
        // fails inside its own body instead.
        @Suppress("UNCHECKED_CAST")
        (callback as (Any?) -> Any?).invoke(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
        return insets
    }
}
