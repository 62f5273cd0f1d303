/*
 * Exposes FragmentMagazineBinding::bind as a function value for root views.
 */
package app.catalog

import android.view.View

import com.ldf.elle.view.databinding.FragmentMagazineBinding

object MagazineBindingFunction {
    val bindFunction: (View) -> FragmentMagazineBinding = FragmentMagazineBinding::bind
}
