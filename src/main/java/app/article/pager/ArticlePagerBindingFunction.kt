/*
 * Wraps FragmentArticlePagerBinding.bind as a reusable function object that maps a view to its
 * view binding.
 */
package app.article.pager

import android.view.View
import com.ldf.elle.view.databinding.FragmentArticlePagerBinding

object ArticlePagerBindingFunction : Function1<View, FragmentArticlePagerBinding> {

    override fun invoke(it: View): FragmentArticlePagerBinding {
        return FragmentArticlePagerBinding.bind(it)
    }
}
