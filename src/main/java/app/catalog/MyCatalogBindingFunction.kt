/*
 * Exposes FragmentMyCatalogBinding::bind as a function value that binds a root view.
 */
package app.catalog

import android.view.View

import com.ldf.elle.view.databinding.FragmentMyCatalogBinding

object MyCatalogBindingFunction {
    val bindFunction: (View) -> FragmentMyCatalogBinding = FragmentMyCatalogBinding::bind
}
