/*
 * Abstract base for leaf views that wrap a single Android View and expose it as the componentView
 * that FentenoView works with.
 */
package io.fenteno.views.template.children

import android.content.Context
import android.view.View
import io.fenteno.views.template.FentenoView
import io.fenteno.views.template.models.Component

abstract class ChildView<T: Component>(override val context: Context): FentenoView<T>(context) {

    abstract val view: View
    override val componentView: View
        get() = view
}
