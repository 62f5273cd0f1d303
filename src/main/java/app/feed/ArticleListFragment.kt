/*
 * A BaseArticleListFragment whose rubric, parent title, pagination switch and display mode all
 * live in the arguments bundle that createFragment writes. The getters read them back on every
 * call, and a missing pagination flag counts as enabled.
 */
package app.feed

import androidx.core.os.bundleOf
import app.util.viewBinding
import com.ldf.elle.view.databinding.FragmentBaseArticleListBinding
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import feed.DisplayMode

/**
 * The article list of one rubric. Everything it shows comes from its arguments, so it is rebuilt
 * as it was after a configuration change; build it with createFragment.
 */
class ArticleListFragment : BaseArticleListFragment<FragmentBaseArticleListBinding>() {

    override val binding: FragmentBaseArticleListBinding by viewBinding(FragmentBaseArticleListBinding::bind)

    /**
     * Null when the fragment was built without arguments or without the rubric key.
     */
    override fun getRubric(): Rubric? = arguments?.getSerializable(Rubric.KEY) as Rubric?

    /** Title of the rubric this one belongs to; null for a top-level rubric. */
    val parentRubric: String?
        get() = arguments?.getString(ARG_PARENT_RUBRIC)

    /**
     * Defaults to FULLSCREEN when the argument is absent.
     */
    val displayMode: DisplayMode
        get() = arguments?.getSerializable(ARG_DISPLAY_MODE) as DisplayMode? ?: DisplayMode.FULLSCREEN

    /**
     * Further pages load on scroll only when the fragment was created with pagination on.
     */
    override fun isPaginationEnabled(): Boolean =
        super.isPaginationEnabled() && arguments?.getBoolean(ARG_PAGINATION, true) != false

    override fun showArticles(articles: List<VerticalItemView>, first: Boolean, update: Boolean) {
        // Does nothing while the adapter is null.
        adapter?.submitList(articles, first, update)
    }

    companion object {
        /**
         * Argument keys; createFragment writes and the getters read the same constants.
         */
        private const val ARG_PARENT_RUBRIC = "ARG_PARENT_RUBRIC"
        private const val ARG_PAGINATION = "ARG_PAGINATION"
        private const val ARG_DISPLAY_MODE = "ARG_DISPLAY_MODE"

        /**
         * The rubric and the display mode are read back with getSerializable, so they have to go
         * in as Serializable values.
         */
        fun createFragment(
            rubric: Rubric,
            parentRubric: String?,
            paginationEnabled: Boolean,
            displayMode: DisplayMode
        ): ArticleListFragment = ArticleListFragment().apply {
            arguments = bundleOf(
                Rubric.KEY to rubric,
                ARG_PARENT_RUBRIC to parentRubric,
                ARG_PAGINATION to paginationEnabled,
                ARG_DISPLAY_MODE to displayMode
            )
        }
    }
}
