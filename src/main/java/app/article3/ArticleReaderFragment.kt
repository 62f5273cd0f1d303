/*
 * Inflates the articles reader layout, checks that each required child view is present, and wraps
 * them in a binding that the base fragment reads through the overridden view properties. Once the
 * view exists, it builds an ArticleIssueViewModel for the reader session and article id and stores
 * it in the base class's viewModel. It then observes the articles LiveData, runs the set-up steps,
 * observes the loading and state LiveData against the view lifecycle, and only then calls load.
 * The binding lives only between onCreateView and onDestroyView, so the view getters return null
 * outside that window.
 */
package app.article3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import app.account.ObserverWrapper
import app.article4.ArticleIssueViewModel
import app.article4.ArticleIssueViewModelFactory
import app.databinding.TutorialItemBinding
import app.reader3.FunctionObserver
import app.util.getAppPreferences
import app.util.setWindowInsetsListener
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.base.view.OrFallbackView
import app.reader.article2.ReaderFragment
import app.article4.ArticlesViewModel
import app.feed.defaultViewModelCreationExtras

class ArticleReaderFragment : BaseArticleFragment() {

    /**
     * Passed to ArticleIssueViewModelFactory in onViewCreated; it stays 0 unless it is set before
     * the view is created.
     */
    @JvmField
    var articleId: Int = 0

    /**
     * Non-null only while the view exists; onDestroyView clears it so the view tree is not held
     * after destruction.
     */
    @JvmField
    var binding: TutorialItemBinding? = null

    /**
     * Each override reads through the nullable binding, so the base fragment gets null before
     * onCreateView and after onDestroyView.
     */
    override val articlesConstraintLayout: ConstraintLayout? get() = binding?.articlesConstraint as ConstraintLayout?

    override val articlesRecycler: RecyclerView? get() = binding?.articlesRecycler as RecyclerView?

    override val fallbackView: OrFallbackView? get() = binding?.fallbackView as OrFallbackView?

    override val progressBar: ProgressBar? get() = binding?.progressBar as ProgressBar?

    override val toolbar: OrToolbarBinding? get() = binding?.toolbar as OrToolbarBinding?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // root itself.
        val view = inflater.inflate(R.layout.or_articles_reader_fragment, container, false)
        // Id of the view that is checked last, reported when it is missing
        var missingId = R.id.appBarSpace
        // missingId is set just before each lookup and the lookups are nested, so at the throw it
        // names the first absent view; for example, if articles_recycler is missing, the chain
        // stops there and the message reports articles_recycler.
        val appBarSpace = ViewBindings.findChildViewById<View>(view, R.id.appBarSpace)
        if (appBarSpace != null) {
            missingId = R.id.articles_constraint
            val articlesConstraint = ViewBindings.findChildViewById(view, R.id.articles_constraint) as ConstraintLayout?
            if (articlesConstraint != null) {
                missingId = R.id.articles_recycler
                val articlesRecycler = ViewBindings.findChildViewById(view, R.id.articles_recycler) as RecyclerView?
                if (articlesRecycler != null) {
                    missingId = R.id.fallback_view
                    val fallbackView = ViewBindings.findChildViewById(view, R.id.fallback_view) as OrFallbackView?
                    if (fallbackView != null) {
                        missingId = R.id.no_articles_group_ids
                        // The group, image and text are checked only for presence; none of them is
                        // kept in the binding.
                        if ((ViewBindings.findChildViewById(view, R.id.no_articles_group_ids) as Group?) != null) {
                            missingId = R.id.no_articles_image
                            if ((ViewBindings.findChildViewById(view, R.id.no_articles_image) as ImageView?) != null) {
                                missingId = R.id.no_articles_text
                                if ((ViewBindings.findChildViewById(view, R.id.no_articles_text) as TextView?) != null) {
                                    missingId = R.id.progress_bar
                                    val progressBar = ViewBindings.findChildViewById(view, R.id.progress_bar) as ProgressBar?
                                    if (progressBar != null) {
                                        missingId = R.id.toolbar
                                        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                        if (toolbarView != null) {
                                            // The toolbar is an included layout, so it gets its
                                            // own binding built from its view.
                                            val toolbarBinding = OrToolbarBinding.bind(toolbarView)
                                            // The cast requires the layout root to be a
                                            // ConstraintLayout; any other root type throws a
                                            // ClassCastException here.
                                            val root = view as ConstraintLayout
                                            binding = TutorialItemBinding(
                                                root,
                                                appBarSpace,
                                                articlesConstraint,
                                                articlesRecycler,
                                                fallbackView,
                                                progressBar,
                                                toolbarBinding,
                                                0
                                            )
                                            // The personalize-buttons binding is built from the
                                            // whole root and stored in the base class's
                                            // personalizeBinding.
                                            personalizeBinding = OrArticlesPersonalizeButtonsBinding.bind(root)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so the base class's onDestroyView still sees the views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setWindowInsetsListener(ArticlesCallback(this, 1))
        val context = requireContext()
        val appPreferences = context.getAppPreferences()
        // Without a reader session the method stops here, so no view model is created and nothing
        // is observed or loaded.
        val readerSession = readerSession ?: return
        val articleIssueViewModelFactory =
            ArticleIssueViewModelFactory(
                readerSession,
                articleId,
                appPreferences
            )
        // The provider is scoped to this fragment's viewModelStore, so an existing view model is
        // reused when the view is recreated and the factory runs only on first creation.
        E = ViewModelProvider(viewModelStore, articleIssueViewModelFactory,
            defaultViewModelCreationExtras)[ArticleIssueViewModel::class]
        // Passes the current configuration so the screen flags are set before load is called.
        E?.updateScreenFlags(requireContext().resources.configuration)
        E?.articlesLiveData?.observe(viewLifecycleOwner, FunctionObserver(ArticlesObserverCallback(this, 4), 2))
        readerSession.assetsRepository
        val readerFragment =
            parentFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?
        j()
        f()
        i()
        g()
        // distinctUntilChanged drops repeated equal values, so the callback runs only when the
        // loading flag actually changes.
        E?.isLoadingLiveData?.distinctUntilChanged()
            ?.observe(viewLifecycleOwner, ObserverWrapper(ArticlesCallback(this, 0), 7))
        E?.stateLiveData?.distinctUntilChanged()
            ?.observe(viewLifecycleOwner, FunctionObserver(ArticlesObserverCallback(this, 3), 2))
        // Called last so every observer is attached before loading starts.
        E?.load()
    }

    // The first commit's names for the view model and BaseArticleFragment's set-up steps.
    private var E: ArticlesViewModel?
        get() = viewModel
        set(value) { viewModel = value }

    /**
     * Each one-letter helper forwards to a set-up step; onViewCreated calls them in the order j,
     * f, i, g.
     */
    private fun j() = setupRecycler()

    private fun f() = setButtonListeners()

    private fun i() = observeToolbar()

    private fun g() = observeViewModel()
}
