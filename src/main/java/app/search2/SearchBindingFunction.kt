/*
 * Wraps FragmentSearchBinding.bind as a function object so that one shared INSTANCE can be passed
 * to the viewBinding delegate.
 */
package app.search2

import android.view.View
import com.ldf.elle.view.databinding.FragmentSearchBinding

class SearchBindingFunction : (View) -> FragmentSearchBinding {

    companion object {
        val INSTANCE = SearchBindingFunction()
    }

    override fun invoke(p0: View): FragmentSearchBinding {
        return FragmentSearchBinding.bind(p0)
    }
}
