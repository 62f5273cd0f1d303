/*
 * Exposes FragmentMenuBinding's bind as a function value that binds an already inflated root view.
 */
package app.menu

import android.view.View
import com.ldf.elle.view.databinding.FragmentMenuBinding

object MenuBindingFunction {

    val BIND: (View) -> FragmentMenuBinding = FragmentMenuBinding::bind

}
