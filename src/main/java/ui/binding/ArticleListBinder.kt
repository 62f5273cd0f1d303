/*
 * Provides one shared function value that binds a view to the article-list layout.
 */
package ui.binding

import android.view.View
import com.ldf.elle.view.databinding.FragmentBaseArticleListBinding

class ArticleListBinder : (View) -> FragmentBaseArticleListBinding {
    private constructor()
    /**
     * bind throws if the view lacks the layout's required children.
     */
    override fun invoke(p1: View): FragmentBaseArticleListBinding = FragmentBaseArticleListBinding.bind(p1)
    companion object { val binder = ArticleListBinder() }
}
