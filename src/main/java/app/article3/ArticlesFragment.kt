/*
 * Shows the product article list and wires it to a ProductArticlesViewModel taken from the reader
 * session. onCreateView inflates the layout, checks that each required child exists and builds an
 * ArticleListBinding. onViewCreated then creates the view model, registers the listeners and
 * subscribes to its LiveData streams. The toolbar, recycler and progress bar overrides read
 * through binding, so they return null before onCreateView and after onDestroyView. The caller
 * must set article, and may set articles2, before the view is created. If getReaderSession()
 * returns null, onViewCreated sets up only the insets listener.
 */
package app.article3

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import app.article4.ArticlesViewModel
import app.article4.ProductArticlesViewModel
import app.article4.ProductArticlesViewModelFactory
import app.databinding.ArticleListBinding
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.UiCancellableTask
import app.reader.article2.ReaderFragment
import app.reader3.FunctionObserver
import app.util.getAppPreferences
import app.util.setWindowInsetsListener
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.utils.translateToBottom

class ArticlesFragment : BaseArticleFragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Assigned inside onCreateView and set back to null in onDestroyView.
     */
    var binding: ArticleListBinding? = null

    /**
     * Must be non-null when onViewCreated builds the view model factory, because it is read there
     * with !!.
     */
    var article: IArticle? = null
    /**
     * Cast to List<IArticle>? for the factory. Null passes, and any non-List value throws
     * ClassCastException; the element type is not checked.
     */
    var articles2: Any? = null
    var pageOffset: Int = 0

    /**
     * Found in onViewCreated through the parent fragment manager, using ReaderFragment's class
     * name as the tag. It stays null if no fragment has that tag.
     */
    var parentListener: ReaderFragment? = null
    /**
     * Its listener is cleared in onStop, while the holder itself is kept.
     */
    var listenerHolder: UiCancellableTask? = null

    /**
     * Taken from the reader session in onViewCreated.
     */
    var assetsRepository: AssetsRepository? = null

    override val toolbar: OrToolbarBinding? get() = binding?.toolbar

    override val articlesConstraintLayout: ConstraintLayout? get() = binding?.articlesConstraint

    override val articlesRecycler: RecyclerView? get() = binding?.articlesRecycler

    override val progressBar: ProgressBar? get() = binding?.progressBar

    override val fallbackView: OrFallbackView? get() = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the container supplies only layout params and the fragment
        // manager attaches the view later.
        val v = inflater.inflate(R.layout.or_articles_fragment, container, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.appBarSpace
        // Each required child is looked up in turn, and missingId is moved forward just before
        // each lookup. When a lookup returns null, missingId still names that view for the
        // exception below. For example, if articles_recycler is absent, appBarSpace and
        // articles_constraint succeed and missingId is left at articles_recycler.
        val id = ViewBindings.findChildViewById<View>(v, R.id.appBarSpace)
        if (id != null) {
            missingId = R.id.articles_constraint
            val id4 = ViewBindings.findChildViewById(v, R.id.articles_constraint) as ConstraintLayout?
            if (id4 != null) {
                missingId = R.id.articles_recycler
                val id2 = ViewBindings.findChildViewById(v, R.id.articles_recycler) as RecyclerView?
                if (id2 != null) {
                    missingId = R.id.main_fish_eye
                    val id9 = ViewBindings.findChildViewById(v, R.id.main_fish_eye) as ImageView?
                    if (id9 != null) {
                        missingId = R.id.main_fish_eye_card_view
                        val id6 = ViewBindings.findChildViewById(v, R.id.main_fish_eye_card_view) as CardView?
                        if (id6 != null) {
                            missingId = R.id.main_pdf_page_indicator
                            val id8 = ViewBindings.findChildViewById(v, R.id.main_pdf_page_indicator) as TextView?
                            if (id8 != null) {
                                missingId = R.id.no_articles_group_ids
                                // The three empty-state views are only checked for presence; none
                                // of them is passed into ArticleListBinding.
                                if ((ViewBindings.findChildViewById(v, R.id.no_articles_group_ids) as Group?) != null) {
                                    missingId = R.id.no_articles_image
                                    if ((ViewBindings.findChildViewById(v, R.id.no_articles_image) as ImageView?) != null) {
                                        missingId = R.id.no_articles_text
                                        if ((ViewBindings.findChildViewById(v, R.id.no_articles_text) as TextView?) != null) {
                                            missingId = R.id.progress_bar
                                            val id5 = ViewBindings.findChildViewById(v, R.id.progress_bar) as ProgressBar?
                                            if (id5 != null) {
                                                missingId = R.id.second_fish_eye
                                                val id1 = ViewBindings.findChildViewById(v, R.id.second_fish_eye) as ImageView?
                                                if (id1 != null) {
                                                    missingId = R.id.second_fish_eye_card_view
                                                    val id0 = ViewBindings.findChildViewById(v, R.id.second_fish_eye_card_view) as CardView?
                                                    if (id0 != null) {
                                                        missingId = R.id.second_pdf_page_indicator
                                                        val id7 = ViewBindings.findChildViewById(v, R.id.second_pdf_page_indicator) as TextView?
                                                        if (id7 != null) {
                                                            missingId = R.id.toolbar
                                                            val id3 = ViewBindings.findChildViewById<View>(v, R.id.toolbar)
                                                            if (id3 != null) {
                                                                // The toolbar is an included layout, so it gets its
                                                                // own binding from the view that was found.
                                                                val orToolbarBinding =
                                                                    OrToolbarBinding.bind(id3)
                                                                // The root must be a ConstraintLayout or the cast
                                                                // throws. Before the root is returned, the new
                                                                // binding is stored in the field and the personalize
                                                                // buttons binding is bound to the same root.
                                                                // toggleViewsWithTopAndBottomBar relies on both
                                                                // being set.
                                                                return ArticleListBinding(
                                                                    v as ConstraintLayout,
                                                                    id,
                                                                    id4,
                                                                    id2,
                                                                    id9,
                                                                    id6,
                                                                    id8,
                                                                    id5,
                                                                    id1,
                                                                    id0,
                                                                    id7,
                                                                    orToolbarBinding
                                                                )
                                                                    .apply {
                                                                        binding = this
                                                                        personalizeBinding =
                                                                            OrArticlesPersonalizeButtonsBinding.bind(
                                                                                this.root
                                                                            )
                                                                    }
                                                                    .root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns the id into its
        // package:type/name form for the message.
        val resourceName: String = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Scroll listeners, including the SearchCounterScrollListener added in onViewCreated, are
     * removed while binding is still set. articlesRecycler reads through binding, so after the
     * next line it would be null and the listeners would stay attached.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        articlesRecycler?.clearOnScrollListeners()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // isRemoving is true only when the fragment is being taken out, not on an ordinary pause.
        // Only then is the activity forced to landscape, and only if the session's settings say
        // landscape only.
        if (this.isRemoving) {
            val readerSettings = getReaderSession()?.readerSettings
            if (readerSettings?.isLandscapeOnly == true) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    override fun observeToolbar() {
        super.observeToolbar()
        // The summary button uses ArticleDialogClickListener with kind 1, while the main fish-eye
        // card in setButtonListeners uses kind 0.
        binding?.toolbar?.summaryButton?.setOnClickListener(ArticleDialogClickListener(this, 1))
    }

    override fun setButtonListeners() {
        super.setButtonListeners()
        binding?.mainFishEyeCardView?.setOnClickListener(ArticleDialogClickListener(this, 0))
    }

    /**
     * Does nothing unless both binding and personalizeBinding are set. hide true fades both
     * fish-eye cards to alpha 0, and false brings them back to 1.
     */
    override fun toggleViewsWithTopAndBottomBar(hide: Boolean) {
        binding?.let { b ->
            val secondFishEyeCardView = b.secondFishEyeCardView
            val mainFishEyeCardView = b.mainFishEyeCardView
            personalizeBinding?.let {
                // The bottom buttons' measured height; it can be 0 if they have not been laid out
                // yet.
                val bottomButtonsMaxHeight: Float = it.personalizeBottomButtons.height.toFloat()
                // The start value is the negative expanded height of the audio player, but only
                // when the activity is an ORAudioPlayerInteractor that is showing the player;
                // otherwise it is 0. For example, a 180 px expanded player gives startValue -180f.
                val y = - if (requireActivity() is ORAudioPlayerInteractor
                    && (requireActivity() as ORAudioPlayerInteractor).isAudioPlayerDisplayed()
                ) (requireActivity() as ORAudioPlayerInteractor).audioPlayerExpandedHeight() else 0
                mainFishEyeCardView.translateToBottom(hide,
                    translationValue = bottomButtonsMaxHeight,
                    startValue = y.toFloat()
                )
                // Computes the same start offset again, this time directly as a Float.
                secondFishEyeCardView.translateToBottom(hide,
                    translationValue = bottomButtonsMaxHeight ,
                    startValue = - if (requireActivity() is ORAudioPlayerInteractor
                        && (requireActivity() as ORAudioPlayerInteractor).isAudioPlayerDisplayed()
                    ) (requireActivity() as ORAudioPlayerInteractor).audioPlayerExpandedHeight().toFloat() else 0f
                )
                mainFishEyeCardView.animate()
                    .alpha(if (hide == true) 0f else 1f)
                    .start()
                secondFishEyeCardView.animate()
                    .alpha(if (hide == true) 0f else 1f)
                    .start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the holder's listener is cleared here; the holder is kept.
        listenerHolder?.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The insets listener is attached before the reader session check, so it is set even when
        // no session exists.
        view.setWindowInsetsListener(ArticlesStateObserver(this, 3))
        val parameters = requireContext().getAppPreferences()
        getReaderSession()?.let { readerSession ->
            viewModel = readerSession.let {
                // The provider uses this fragment's own viewModelStore, so the view model is
                // scoped to the fragment. The factory runs only when no ProductArticlesViewModel
                // is stored yet, so article and articles2 count only at first creation; after a
                // configuration change the stored instance is reused.
                ViewModelProvider(
                    viewModelStore,
                    ProductArticlesViewModelFactory(it, article!!, articles2 as List<IArticle>?, parameters),
                )[ProductArticlesViewModel::class.java]
            }
            (viewModel as ArticlesViewModel).updateScreenFlags(requireContext().resources.configuration)
            (viewModel as ArticlesViewModel?)?.let {
                it.pendingModelsLiveData?.observe(
                    viewLifecycleOwner,
                    FunctionObserver(ArticleObserver(this, 4), 2)
                )
            }
            // assetsRepository and parentListener are assigned before setupRecycler,
            // setButtonListeners, observeToolbar and observeViewModel run.
            assetsRepository = readerSession.assetsRepository
            parentListener = (parentFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?)
            setupRecycler()
            setButtonListeners()
            observeToolbar()
            observeViewModel()
            // This branch runs only when the view model is a ProductArticlesViewModel with
            // preloaded articles. There the toolbar counter starts at the opened article's
            // position, and a scroll listener receives the same list.
            binding?.let {
                (viewModel as ProductArticlesViewModel?)?.let { productArticlesViewModel ->
                    productArticlesViewModel.preloadedArticles?.let { articles ->
                        productArticlesViewModel.displayModeLiveData.observe(
                            viewLifecycleOwner,
                            FunctionObserver(ArticlesStateObserver(this, 0), 3)
                        )
                        // indexOf returns -1 when openedArticle is not in the list. For example,
                        // five preloaded articles with none matching leads to showCounter(-1, 5).
                        val index = articles.indexOf(productArticlesViewModel.openedArticle)
                        it.toolbar.searchResultCounter.showCounter(
                            index,
                            articles.size
                        )
                        articlesRecycler?.addOnScrollListener(SearchCounterScrollListener(this, articles))
                    }
                }
            }
            (viewModel as ArticlesViewModel?)?.let {
                // Like the observers before and after it, this one is bound to viewLifecycleOwner,
                // so it stops receiving values when the view is destroyed, even though the view
                // model outlives it.
                it.modelsLiveData.observe(
                    viewLifecycleOwner,
                    FunctionObserver(ArticleObserver(this, 3), 2)
                )
            }
            (viewModel as ArticlesViewModel?)?.let {
                it.stateLiveData.observe(
                    viewLifecycleOwner,
                    FunctionObserver(ArticlesStateObserver(this, 2), 3)
                )
            }
            (viewModel as ArticlesViewModel?)?.let {
                it.firstPageLiveData?.observe(
                    viewLifecycleOwner,
                    FunctionObserver(ArticlesStateObserver(this, 1), 3)
                )
            }
            (viewModel as ArticlesViewModel?)?.onReadingStop()
            toggleViewsWithTopAndBottomBar(false)
        }
    }
}
