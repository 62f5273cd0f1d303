package com.ldf.elle.view.ui.article.gallery

import android.animation.LayoutTransition
import android.graphics.Paint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.text.HtmlCompat
import com.github.piasy.biv.BigImageViewer
import android.preference.PreferenceManager
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityGalleryBinding
import com.ldf.elle.view.network.model.Article
import app.base.BaseActivity
import app.article.ArticleSwipeAdapter
import app.article.GalleryClickListener
import app.article.CallbackMultiplexer
import insets.WindowInsets2
import app.listeners.ClickRouter
import pager.ScalePageTransformer
import app.util.fromJsonArray
import app.util.setVisible
import app.util.show
import app.util.hide
import app.util.showToast
import app.util.dpToPx

class GalleryActivity : BaseActivity(false, R.color.transparent, 8) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    val binding: ActivityGalleryBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityGalleryBinding.inflate(layoutInflater)
    }

    var adapter: ArticleSwipeAdapter? = null
    var articles: ArrayList<Article>? = null
    var currentPosition = 1
    var topInset = 0f
    var loaded = false
    lateinit var galleryTitle : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // For example, a 63 px status bar plus a dpToPx(40) of 105 px gives 168f.
        topInset = (getStatusBarHeight() + dpToPx(this, 40)).toFloat()
        // Some windows report a status bar height of 0, so the toolbar falls back to a fixed 24 dp
        // top padding.
        if (getStatusBarHeight() > 0)
            binding.toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
        else
            binding.toolbar.setPadding(0, dpToPx(this, 24), 0, 0)
        binding.back.setOnClickListener(GalleryClickListener(this, 0))
        binding.share.setOnClickListener(GalleryClickListener(this, 1))
        // A missing extra becomes an empty string, so the lateinit field is always set before
        // updateContent reads it.
        galleryTitle = intent.getStringExtra("EXTRA_TITLE") ?: ""
        binding.title.text = title
        binding.share.show()
        // The CHANGING type animates the bottom bar's size when its texts change between pages.
        val transition = LayoutTransition()
        transition.enableTransitionType(LayoutTransition.CHANGING)
        binding.bottomBar.layoutTransition = transition
        binding.viewPager.setPageTransformer(ScalePageTransformer(11))
        binding.viewPager.registerOnPageChangeCallback(CallbackMultiplexer(DEFAULT_FLAG, this))
        // A missing key yields null, which sends the code to the error branch below instead of
        // building an adapter.
        articles = PreferenceManager.getDefaultSharedPreferences(this).getString("GALLERY_DATA", null)?.let { json ->
            fromJsonArray(Article::class.java, json) as ArrayList<Article>
        }
        // This runs before any adapter exists, so the counter hides and getArticle returns null,
        // which puts the screen in its empty state.
        updateContent(0)
        val position = intent.getIntExtra("EXTRA_POSITION", 0)
        articles?.let { list ->
            adapter = ArticleSwipeAdapter(this, list, position)
            binding.viewPager.adapter = adapter
            binding.viewPager.offscreenPageLimit = 1
            // Jumps without animation to the adapter's initialItem, or to 0 if that is
            // unavailable.
            binding.viewPager.setCurrentItem(adapter?.initialItem ?: 0, false)
            // ViewPager2 reports page 0 (already current) only during its first layout, after the bottom bar was measured without the label.
            updateContent(binding.viewPager.currentItem)
        } ?: run {
            // With no data there is nothing to page through, so the user sees the generic error
            // and the activity finishes.
            showToast(this, getString(R.string.generic_error))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clear every image request still held by the image loader; throws when BigImageViewer
        // was never initialized.
        BigImageViewer.imageLoader().cancelAll()
    }

    override fun onWindowInsets(insets: WindowInsets2) {
        // For example, a 48 px bottom inset plus a dpToPx(10) of 26 px gives 74 px for the padding
        // and both label margins.
        val inset = insets.bottom + dpToPx(this, 10)
        // Only the bottom padding changes; the other three sides are passed back with their
        // current values.
        binding.bottomBar.updatePadding(
            left = binding.bottomBar.paddingLeft,
            top = binding.bottomBar.paddingTop,
            right = binding.bottomBar.paddingRight,
            bottom = inset
        )
        binding.imageCopyright.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = inset
        }
        binding.imagePosition.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = inset
        }
    }

    /**
     * Updates content of the layout
     * @param position the current position
     */
    fun updateContent(position: Int) {
        adapter?.let { currentAdapter ->
            val size = currentAdapter.items.size
            // The counter appears only for more than one item; with 5 items, position 2 reads
            // "3/5".
            binding.imagePosition.setVisible(size > 1)
            if (size > 1) binding.imagePosition.text = "${position + 1}/$size"
        } ?: binding.imagePosition.hide()
        val article = getArticle(position)
        article?.let {
            // A gallery of exactly one article shows the legend and no description; otherwise it
            // shows the title and the headline parsed as legacy-mode HTML.
            binding.imageTitle.text = if (articles?.size == 1) it.legend else it.title
            binding.imageCopyright.text = it.copyright
            binding.imageDesc.text = if (articles == null || articles?.size != 1) it.headline?.let { headline -> HtmlCompat.fromHtml(headline, HtmlCompat.FROM_HTML_MODE_LEGACY) } else ""
            binding.title.text = galleryTitle
            // Anchors only respond to taps when LinkMovementMethod is set, so it is installed
            // whenever the headline has a closing anchor tag.
            if (it.headline?.contains("</a>") == true) binding.imageDesc.movementMethod = LinkMovementMethod.getInstance()
            // The bottom bar shows only when the gallery is not single-article and the article has
            // a headline or a shop URL; tapping it routes with the whole article.
            if (articles == null || articles?.size != 1)
                if (!it.headline.isNullOrEmpty() || !it.shopLink?.url.isNullOrEmpty()) {
                    binding.bottomBarWrapper.show()
                    binding.bottomBar.setOnClickListener(
                        ClickRouter(10, this, it)
                    )
                } else {
                    binding.bottomBarWrapper.hide()
                    binding.bottomBar.setOnClickListener(null)
                }
            else {
                binding.bottomBarWrapper.hide()
                binding.bottomBar.setOnClickListener(null)
            }
            // The link is cleared first, so a shop link from an earlier page does not stay on a
            // page whose article has none.
            binding.imageLink.text = ""
            binding.imageLink.setOnClickListener(null)
            it.shopLink?.let { link ->
                link.url?.let { url ->
                    binding.imageLink.text = if (!link.text.isNullOrEmpty()) link.text else getString(R.string.buy)
                    binding.imageLink.paintFlags = binding.imageLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    binding.imageLink.setOnClickListener(
                        ClickRouter(11, this, url)
                    )
                }
            }
            binding.share.show()
            binding.articleInfo.show()
        } ?: run {
            // Without an article, the info is hidden and share becomes INVISIBLE, which keeps its
            // place in the toolbar.
            binding.articleInfo.hide()
            binding.imageCopyright.text = ""
            binding.title.text = ""
            binding.share.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns an article for [position]
     * @param position Int - the position in question
     */
    fun getArticle(position: Int): Article? {
        return adapter?.items?.run {
            // The size check turns an out-of-range position into null, and the type check does the
            // same for items that are not Articles, so callers never get an exception from this
            // lookup.
            if (size > position && get(position) is Article) get(position) as Article
            else null
        }
    }
}
