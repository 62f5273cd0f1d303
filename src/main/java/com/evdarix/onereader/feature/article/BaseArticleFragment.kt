/*
 * Serves as the abstract base for a full-screen dialog that pages sideways through articles and
 * drives a row of personalize, share, listen, bookmark and audio buttons. Subclasses supply the
 * views. setupRecycler wires the horizontal RecyclerView, and observeViewModel and observeToolbar
 * subscribe to view-model LiveData through viewLifecycleOwner, so all three must run once the view
 * exists. The article list is collected from the view model while the fragment is started. When
 * the view is destroyed, the status bar look is restored and the audio player is reset.
 */
package com.evdarix.onereader.feature.article

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import app.article.model.ArticlePageAdapter

import com.evdarix.onereader.audio.updateAudioPlayerBottomMargin
import com.ldf.elle.view.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.feature.base.view.layout.PreloadLinearLayoutManager
import com.evdarix.onereader.lifecycle.ForegroundBackgroundLifecycleObserver
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.reduceDragSensitivityOnce
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.updateVisibility

import delegate.LifecycleObserverDelegate

import androidx.core.view.ViewCompat

import app.article3.ArticlesFragment
import app.article3.ArticleLazyProvider
import app.article3.ArticleLifecycleAction
import app.article3.ArticleToolbarClickListener
import app.article3.ToolbarDisplayModeAction

import reader.ui.ReaderDialogFragment

import app.article4.ArticlesViewModel

abstract class BaseArticleFragment : ReaderDialogFragment() {
    // Allows us to react to the visibility of the progressBar in the inheriting Fragment
    abstract val progressBar: ProgressBar?

    // Allows us to react to the visibility of the fallbackView in the inheriting Fragment
    abstract val fallbackView: OrFallbackView?

    abstract val articlesRecycler: RecyclerView?

    abstract val articlesConstraintLayout: ConstraintLayout?

    abstract val toolbar : OrToolbarBinding?

    var viewModel: ArticlesViewModel? = null

    /**
     * Every use of this binding goes through a null check or an early return, so while it is null
     * the button row is simply left alone.
     */
    var personalizeBinding: OrArticlesPersonalizeButtonsBinding? = null

    /**
     * Assigned only in setupRecycler, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scrollListener: ArticlePageScrollListener
    /**
     * Empty until the first emission of articlesFlow; after that, each emission replaces it whole
     * (see onCreate).
     */
    var articles: List<IArticle> = emptyList()

    /**
     * Reports the opened article as resumed when the app comes to the foreground and as paused
     * when it goes to the background.
     */
    private val readerLifecycleObserver: ForegroundBackgroundLifecycleObserver by LifecycleObserverDelegate(
        ArticleLifecycleAction(this, 2),
        ArticleLifecycleAction(this, 3)
    )

    /**
     * Updated only when personalizeBinding exists, because updateTextToPlayViewState returns
     * before storing the state otherwise.
     */
    internal var textToPlayState: TextToPlayState = TextToPlayState.STOPPED

    /** True while the top and bottom bars are slid off screen. */
    var invertTitles = false

    /**
     * Called from the insets listener with true while the caption bar is visible and with false
     * otherwise; it does nothing unless overridden.
     */
    open fun toggleViewsWithTopAndBottomBar(navViewsAreHidden: Boolean) {}

    override val edgeToEdge: Boolean = true

    /**
     * Created on first access and then shared by the recycler and every LiveData observer, so they
     * all refresh the same instance; the cast throws if the provider returns another type.
     */
    private val articlesAdapter: Lazy<ArticlePageAdapter> = lazy { ArticleLazyProvider.alternateProvider() as ArticlePageAdapter }
    /**
     * Lets each fling come to rest on exactly one article page.
     */
    private val snapHelper = PagerSnapHelper()

    /******************************************************************
     * BUTTONS AREA
     ******************************************************************/

    protected open fun setButtonListeners() {
        personalizeBinding?.apply {
            personalizeButton.setOnClickListener(ArticleToolbarClickListener(this@BaseArticleFragment, 0))
            shareButton.setOnClickListener(ArticleToolbarClickListener(this@BaseArticleFragment, 1))
            listenButton.setOnClickListener(ArticleToolbarClickListener(this@BaseArticleFragment, 2))
        }
    }

    /**
     * With no binding, this returns at once: the listener is not told and the state is not stored.
     */
    fun updateTextToPlayViewState(state: TextToPlayState) {
        val binding = personalizeBinding ?: return
        // The reader listener is told only when both the view model and its current article are
        // non-null.
        viewModel?.let { vm ->
            vm.currentArticle?.let { article ->
                vm.readerSession.readerListener?.onTextToPlayStateChanged(article, state)
            }
        }
        textToPlayState = state
        // STARTED shows the mute icon, LOADING swaps the button for the spinner, and STOPPED or
        // COMPLETED restore the listen icon; any other state leaves the views as they are but is
        // still stored.
        when (state) {
            TextToPlayState.STARTED -> {
                binding.listenProgressBar.hide()
                binding.listenButton.show()
                binding.listenButton.setIconResource(R.drawable.ic_or_mute)
            }
            TextToPlayState.LOADING -> {
                binding.listenButton.hide()
                binding.listenProgressBar.show()
            }
            TextToPlayState.STOPPED, TextToPlayState.COMPLETED -> {
                binding.listenButton.show()
                binding.listenButton.setIconResource(R.drawable.ic_or_listen)
                binding.listenProgressBar.hide()
            }
            else -> {}
        }
    }

    protected fun observeViewModel() {
        // A change to text size, line spacing or display mode rebinds every page through
        // notifyDataSetChanged, so the new setting reaches all bound pages.
        viewModel?.textSizeLiveData?.observe(viewLifecycleOwner) {
            articlesAdapter.value.notifyDataSetChanged()
        }
        viewModel?.lineSpacingLiveData?.observe(viewLifecycleOwner) {
            articlesAdapter.value.notifyDataSetChanged()
        }
        viewModel?.displayModeLiveData?.observe(viewLifecycleOwner) {
            articlesAdapter.value.notifyDataSetChanged()
        }
        personalizeBinding?.apply {
            val bookmarkEnabled = viewModel?.readerSession?.readerSettings?.bookmarkEnabled
            // The bookmark row is shown only when the setting is exactly true; a null view model,
            // session or settings hides it.
            bookmarkConstraint.updateVisibility(bookmarkEnabled == true)
            // A null bookmarked value picks the empty icon, just as false does.
            viewModel?.bookmarkedLiveData?.observe(viewLifecycleOwner) { bookmarked ->
                val res =
                    if (bookmarked == true) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
                bookmarkButton.icon = ContextCompat.getDrawable(
                    bookmarkButton.context,
                    res
                )
            }
            bookmarkButton.setOnClickListener(ArticleToolbarClickListener(this@BaseArticleFragment, 7))
        }
        personalizeBinding?.apply {
            viewModel?.readerSession?.readerSettings?.apply {
                audioConstraint.updateVisibility(audioEnabled)
                // Audio and text-to-speech rows never both show from this code: listen appears
                // only when audio is off and text-to-speech is on. setupRecycler sets listen
                // visibility from text-to-speech alone, so whichever method runs last decides.
                listenConstraint.updateVisibility(!audioEnabled && textToSpeechEnabled)
            }
            // The audio button is enabled only when audioAvailable emits true; false or null
            // disables it.
            viewModel?.audioAvailable?.observe(viewLifecycleOwner) { audioBook ->
                audioButton.isEnabled = audioBook == true
            }
            audioButton.setOnClickListener(ArticleToolbarClickListener(this@BaseArticleFragment, 6))
        }
    }

    fun setupRecycler() {
        // Fails fast when the fragment is not attached
        requireContext()
        // Horizontal and not reversed, so the first article sits at the left edge.
        val layoutManager = PreloadLinearLayoutManager(RecyclerView.HORIZONTAL, false)
        layoutManager.orientationHelper =
            OrientationHelper.createOrientationHelper(layoutManager, layoutManager.orientation)

        // Must be created before the recycler block below, which registers it; it is created even
        // when articlesRecycler is null.
        scrollListener = ArticlePageScrollListener(this, layoutManager)

        // With no recycler, none of this wiring happens and the adapter is not forced into
        // existence here.
        articlesRecycler?.apply {
            snapHelper.attachToRecyclerView(this)
            reduceDragSensitivityOnce()
            setLayoutManager(layoutManager)
            setAdapter(articlesAdapter.value)
            addOnScrollListener(scrollListener)
        }

        viewModel?.readerSession?.readerSettings?.apply {
            personalizeBinding?.apply {
                shareConstraint.updateVisibility(shareEnabled)
                listenConstraint.updateVisibility(textToSpeechEnabled)
            }
        }
    }

    open fun observeToolbar() {
        // Each audio state emission is passed to a new ToolbarDisplayModeAction built on this
        // fragment.
        viewModel?.audioStateLiveData?.observe(viewLifecycleOwner) {
            ToolbarDisplayModeAction(this).invoke(it)
        }
        toolbar?.apply {
            closeButton.setOnClickListener(ArticleToolbarClickListener(this@BaseArticleFragment, 3))

            title.setOnClickListener(ArticleToolbarClickListener(this@BaseArticleFragment, 5))

            logoImage.setOnClickListener(ArticleToolbarClickListener(this@BaseArticleFragment, 4))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel?.updateScreenFlags(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection pauses when the fragment drops below STARTED and ends when its lifecycle is
        // destroyed; viewModel is read once when the block first runs, so a null there means
        // nothing is collected.
        lifecycleScope.launchWhenStarted {
            viewModel?.articlesFlow?.collect { articles = it }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resolves the delegated lifecycle observer
        readerLifecycleObserver
        // Runs after super.onDestroy, so display settings are saved on every destroy path that
        // reaches this method.
        viewModel?.saveDisplaySettings()
    }

    override fun onDestroyView() {
        // requireView() throws once the fragment has no view, so the status bar reset comes before
        // super.onDestroyView.
        WindowCompat.getInsetsController(requireActivity().window, requireView())
            ?.isAppearanceLightStatusBars =
            requireContext().resources.getBoolean(R.bool.light_status_bar)
        requireActivity().window.statusBarColor =
            requireContext().getColor(R.color.or_toolbar_background_color)

        super.onDestroyView()

        // Only an ArticlesFragment sets the bottom margin back to 0, undoing the height applied in
        // onViewCreated.
        if (this is ArticlesFragment) {
            requireActivity().updateAudioPlayerBottomMargin(0)
        }

        (requireActivity() as? ORAudioPlayerInteractor)?.updateAudioPlayerDisplayMode(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fires once after the bottom buttons are laid out; a row 120 px tall makes the audio
        // player's bottom margin 120.
        personalizeBinding?.personalizeBottomButtons?.doOnLayout {
            requireActivity().updateAudioPlayerBottomMargin(it.height)
        }

        ViewCompat.setOnApplyWindowInsetsListener(view) { _, compat ->
            if (compat.isVisible(WindowInsetsCompat.Type.captionBar())) {
                toggleViewsWithTopAndBottomBar(true)
            } else {
                toggleViewsWithTopAndBottomBar(false)
            }
            // The insets are returned unchanged, so child views still receive them.
            compat
        }
    }
}
