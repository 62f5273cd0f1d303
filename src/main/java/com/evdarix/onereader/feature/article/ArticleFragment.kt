/*
 * Shows one native article as a vertical list of blocks in a RecyclerView, with a header block and
 * a caption block placed above the article's own content blocks. The host creates the fragment,
 * waits until its view exists, then calls initWithArticle, which builds the block models, stores
 * them in the view model and attaches the adapter. The observer set up in onViewCreated passes
 * each content list to the adapter. updateDisplayMode and updateTextSize later change the stored
 * models in place and republish the same list, and clicks and top-bar changes go out through the
 * ReaderActions callback.
 */
package com.evdarix.onereader.feature.article

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.article.model.ArticleBlockAdapter
import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase
import app.article4.ArticleNativeViewModel
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import viewbindings.ArticleFragmentBinding

class ArticleFragment : Fragment() {

    /**
     * Built on first access, so one fragment instance keeps a single adapter for both the observer
     * and the recycler.
     */
    private val adapter by lazy { ArticleBlockAdapter() }
    private val viewModel by viewModels<ArticleNativeViewModel>()
    /**
     * Assigned only in initWithArticle, so the issue click handler throws if it runs before that
     * method has got past its binding check.
     */
    private lateinit var article: ArticleNative

    private var readerActions: ReaderActions? = null

    /**
     * Stays null until onCreateView has found both required views; members that need views return
     * early or fall back to defaults while it is null.
     */
    private var binding: ArticleFragmentBinding? = null

    fun initWithArticle(
        article: ArticleNative,
        isFaceCropEnabled: Boolean,
        isArticleTextSelectable: Boolean,
        displayMode: DisplayMode,
        textSizeMultiplier: Float,
        readerActions: ReaderActions? = null
    ) {
        // Does nothing at all, not even storing the callback or the article, when the view has not
        // been created yet.
        val notNullBinding = binding ?: return
        val recyclerView = notNullBinding.articlesRecycler
        this.readerActions = readerActions
        this.article = article
        // These two calls run before the new models are built, so they update the previous model
        // list, but they also set the view model's displayMode and fontScale, which the loop below
        // copies onto every new model.
        updateDisplayMode(displayMode)
        updateTextSize(textSizeMultiplier)
        recyclerView.layoutManager = LinearLayoutManager(context)
        viewModel.apply {
            showImages = isFaceCropEnabled
            showText = isArticleTextSelectable
            currentArticle = article
            val defaultImage = article.images[ArticleImageType.DEFAULT]
            val defaultImageContent = defaultImage?.content
            val header = ArticleNativeHeaderModel(
                ArticleBlockType.FULL_HEIGHT_HEADER,
                showImages,
                title = currentArticle.title,
                surtitle = currentArticle.surTitle,
                subtitle = currentArticle.subtitle,
                readingTime = currentArticle.readingTime,
                rubric = currentArticle.rubric,
                author = currentArticle.author,
                imageContent = defaultImageContent,
                issueLogo = currentArticle.issue?.logoUrl
            )
            // A null contents list gives an empty list, so the article still shows its header and
            // caption.
            val contents = (currentArticle.contents?.let { toContentModels(it) } as List<ArticleViewBase>?)?.toMutableList() ?: mutableListOf()
            contents.add(
                0,
                ArticleNativeTextModel(
                    defaultImageContent?.caption ?: "",
                    showText,
                    ArticleBlockType.CAPTION
                )
            )
            // Inserting at index 0 twice puts the header before the caption: content blocks [a, b]
            // become [caption, a, b] and then [header, caption, a, b].
            contents.add(0, header)
            initialState = contents
            // alertModelUpdated is optional, so models without a callback only get their fields
            // set.
            initialState.forEach { model ->
                model.displayMode = this.displayMode
                model.textSizeMultiplier = fontScale.toDouble()
                model.alertModelUpdated?.invoke()
            }
            mutableContent.value = initialState
        }

        recyclerView.adapter = adapter
        // Each call adds one more scroll listener to the same recycler.
        recyclerView.addOnScrollListener(ReaderScrollListener(readerActions))
    }

    private fun onArticleViewClickListener(view: View, data: Any?) {
        when (view.id) {
            R.id.articleImage, R.id.prime_image -> {
                val activity = requireActivity()
                val imageView = view as ImageView
                // The view must be an ImageView and the click data a String, or these casts throw
                // ClassCastException.
                val imageUrl = data as String
                imageView.transitionName = "zoomableImageTransition"
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    activity,
                    imageView,
                    "oneReaderImageTransition"
                )
                val intent = Intent(activity, ZoomableImageFullScreenActivity::class.java)
                intent.putExtra("oneReaderImageUrl", imageUrl)
                // The image URL reaches the full-screen activity through the "oneReaderImageUrl"
                // extra, and the scene-transition bundle animates from the tapped image.
                activity.startActivity(intent, options.toBundle())
            }
            R.id.parentConstraint, R.id.openIssue, R.id.issueDescription -> {
                readerActions?.onOpenIssueClicked(article)
            }
        }
    }

    fun toggleNavViewsVisibility(visible: Boolean?) {
        // Both null and false hide the top bar, so only an explicit true shows it.
        if (visible == true) {
            readerActions?.showTopBar()
        } else {
            readerActions?.hideTopBar()
        }
    }

    fun getCurrentScrollOffset(): Float {
        // Returns 0 while there is no view.
        return binding?.articlesRecycler?.computeVerticalScrollOffset()?.toFloat() ?: 0f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.or_article_fragment, container, false)
        // Id reported when a required child view is missing from the layout
        var missingId = R.id.articles_constraint
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.articles_constraint) != null) {
            missingId = R.id.articles_recycler
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.articles_recycler)
            if (recyclerView != null) {
                // The inflated root is cast to ConstraintLayout, so the layout's root must have
                // that type.
                val newBinding = ArticleFragmentBinding(view as ConstraintLayout, recyclerView)
                binding = newBinding
                return newBinding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; every emitted
        // list replaces the adapter's current list.
        viewModel.content.observe(viewLifecycleOwner) { content ->
            adapter.submitList(content as List<ArticleViewBase>?)
        }
    }

    fun scrollToTop() {
        binding?.articlesRecycler?.scrollToPosition(0)
    }

    fun updateDisplayMode(displayMode: DisplayMode) {
        // Without a view, neither the view model nor the models change.
        val notNullBinding = binding ?: return
        viewModel.apply {
            this@apply.displayMode = displayMode
            initialState.forEach {
                it.apply {
                    this.displayMode = displayMode
                    alertModelUpdated?.invoke()
                }
            }
            mutableContent.value = initialState
        }
        notNullBinding.articlesRecycler.setBackgroundColor(
            requireContext().getColor(
                when (displayMode) {
                    // Only LIGHT gets the light background, and every other mode falls back to the
                    // dark color.
                    DisplayMode.LIGHT -> R.color.or_summary_background_light
                    else -> R.color.or_summary_background_dark
                }
            )
        )
    }

    /**
     * Unlike updateDisplayMode, this needs no view, so it also updates the view model when called
     * before the view exists.
     */
    fun updateTextSize(textSize: Float) {
        viewModel.apply {
            fontScale = textSize
            initialState.forEach {
                it.apply {
                    // The scale is stored as a Float on the view model but as a Double on each
                    // model.
                    textSizeMultiplier = textSize.toDouble()
                    alertModelUpdated?.invoke()
                }
            }
            mutableContent.value = initialState
        }
    }

    companion object {

        /**
         * Returns a bare fragment, and the article is supplied later through initWithArticle.
         */
        fun newInstance() = ArticleFragment()
    }

    /**
     * The fragment calls showTopBar, hideTopBar and onOpenIssueClicked itself, and it also passes
     * this callback to ReaderScrollListener.
     */
    interface ReaderActions {
        fun scrolling(offset: Float)
        fun showTopBar()
        fun hideTopBar()
        fun onOpenIssueClicked(article: ArticleNative)
    }

}

// The view model is Java and names its state article, contentModels and textScale; these give the
// fragment its own names for them.
private var ArticleNativeViewModel.currentArticle: ArticleNative
    get() = article
    set(value) {
        article = value
    }

/**
 * The cast is unchecked, so a list holding other element types fails only when one of its elements
 * is used as an ArticleViewBase.
 */
@Suppress("UNCHECKED_CAST")
private var ArticleNativeViewModel.initialState: List<ArticleViewBase>
    get() = contentModels as List<ArticleViewBase>
    set(value) {
        contentModels = value
    }

private var ArticleNativeViewModel.fontScale: Float
    get() = textScale
    set(value) {
        // Reads and writes the view model's textScale directly, so updateTextSize and
        // initWithArticle share one stored scale.
        textScale = value
    }
