/*
 * Renders one article inside a pager. onCreate decodes the Article from its Gson-encoded argument,
 * and onViewCreated fills the header, author line, media area, photo gallery, date, paywall and
 * related-article list from it, then starts background work and registers with UserSession. Scroll
 * changes move the header image for a parallax effect, tell the host ArticlePagerActivity when to
 * pass touches through or snap back at the top, and hide or show its subscribe bar while the
 * inline paywall overlaps it. Work runs on two fragment-owned scopes that onDestroy cancels,
 * together with the ad view. UserSession premium status decides between preview and full media and
 * whether the paywall appears.
 */
package app.article.pager

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.webkit.WebChromeClient
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ArticleTask
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.google.android.gms.ads.admanager.AdManagerAdView
import ads.ElleFonts
import ads.PreferencesHolder
import ads.UserListener
import ads.UserSession
import api.ImageUrlBuilder
import app.account.TaskLambda
import app.base.LinkOpeningWebViewClient
import app.feed.ArticleItem4
import app.feed.GalleryArticleItem
import app.feed.LayoutInfo
import app.listeners.ClickActionListener
import app.listeners.ClickRouter
import app.typeface.TypefaceSpanWithFont
import app.util.dpToPx
import app.util.formatDateWithMonth
import app.util.formatTime
import app.util.hide
import app.util.loadImage
import app.util.parseColor
import app.util.setVisible
import app.util.show
import app.util.viewBinding
import androidx.core.text.HtmlCompat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import com.google.gson.Gson
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentArticlePagerBinding
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.player.DailyMotionActivity
import com.ldf.elle.view.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import scroll.ScrollChangeListener

/**
 * Fragment that renders a single article of the article pager: header, media, body web view,
 * paywall and related articles.
 */
class ArticlePagerFragment : Fragment(R.layout.fragment_article_pager),
    ScrollChangeListener,
    UserListener {

    val binding by viewBinding(FragmentArticlePagerBinding::bind)
    /**
     * Decoded from ARG_ARTICLE in onCreate; stays null without arguments, and then onViewCreated
     * skips every article-dependent step.
     */
    var article: Article? = null
    /**
     * True for the page the pager opened on: it removes the 1000 ms delay before the web-view task
     * and adds the extra background coroutine with mode 2.
     */
    var initialItem = false
    /**
     * Ad view; onResume launches coroutine mode 0 only while this is null, and onDestroy destroys
     * it.
     */
    var disposable: AdManagerAdView? = null
    /**
     * Main scope for UI work; both scopes are cancelled in onDestroy, so nothing launched on them
     * outlives the fragment.
     */
    val uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * The empty exception handler swallows every failure thrown by background coroutines instead
     * of letting it crash the app.
     */
    val backgroundScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
    /**
     * One handler shared as the click listener of the related-articles adapter.
     */
    val adapterListener = ArticleItemClickHandler(this)
    var swipeProgress = -1f

    /**
     * Argument keys: ARG_ARTICLE holds an Article serialized to JSON, ARG_INITIAL_ITEM a boolean.
     */
    companion object {
        const val ARG_ARTICLE = "ARG_ARTICLE"
        const val ARG_INITIAL_ITEM = "ARG_INITIAL_ITEM"
    }

    /**
     * Sends the chosen id to DailyMotionActivity under "videoUrl". The preview is used only when a
     * non-empty preview id exists and the user is not premium; otherwise the full id is sent,
     * which may be null.
     */
    fun openDailymotion() {
        val intent = Intent(context, DailyMotionActivity::class.java)
        // Non-subscribers get the preview when one exists
        val videoUrl: String? = if (!article?.dailymotionPreviewId.isNullOrEmpty() && !UserSession.isPremium()) {
            article?.dailymotionPreviewId
        } else {
            article?.dailymotionId
        }
        intent.putExtra("videoUrl", videoUrl)
        startActivity(intent)
    }

    fun openPlayer() {
        val context = requireContext()
        // Premium users and free articles get the full stream. A null article makes the comparison
        // false, so the preview branch is taken and yields null.
        val url = if (UserSession.isPremium() || article?.isPremium == false) {
            article?.streamingVideo
        } else {
            article?.streamingPreviewVideo
        }
        val intent = Intent(context, PlayerActivity::class.java)
        intent.putExtra("EXTRA_URL", url)
        context.startActivity(intent)
    }

    override fun onLoggedOut() {
    }

    /**
     * Session events re-run ArticlePagerCoroutine on the main scope, mode 3 after a user load and
     * mode 1 after login.
     */
    override fun onUserLoaded(user: User?) {
        uiScope.launch(block = ArticlePagerCoroutine(this, 3))
    }

    override fun onLoggedIn() {
        uiScope.launch(block = ArticlePagerCoroutine(this, 1))
    }

    /**
     * Runs on every scroll of the scroll view. The cast throws if the fragment is detached or
     * hosted by another activity.
     */
    override fun onScrollChange(view: NestedScrollView, scrollY: Int) {
        val activity = activity as ArticlePagerActivity

        // Lets the activity know whether the inline paywall is on screen
        article?.let { art ->
            if (art.isPremium) {
                val location = IntArray(2)
                binding.paywall.root.getLocationOnScreen(location)

                // The overlap band runs from 40dp above the paywall's top to its bottom. For
                // example, with the top at 1000px and 40dp = 120px at density 3, the band is 880
                // to 1000 + height.
                val paywallStartY = location[1] - dpToPx(activity, 40)
                val paywallEndY =
                    location[1] + binding.paywall.root.height

                if (!UserSession.isPremium()) {
                    // Subtracting translationY turns the snackbar's on-screen top back into its
                    // resting position, so the bar sliding out of view does not change the result.
                    if (IntArray(2).also(activity.binding.subscribeSnackbar::getLocationOnScreen)[1] - activity.binding.subscribeSnackbar.translationY.toInt() in paywallStartY..paywallEndY) {
                        activity.hideSubscribeBar()
                    } else {
                        activity.showSubscribeBar()
                    }
                }
            }
        }

        // At the very top, touches go to the activity again so the page can be dragged. Otherwise
        // the scroll view keeps them.
        if (scrollY == 0) {
            // While a finger is down, reaching the top only sets snapBack (the activity enables
            // pull-to-close on release), and dispatchTouches is left unchanged.
            if (activity.touchDown) {
                activity.snapBack = true
            } else {
                activity.dispatchTouches = true
            }
            binding.imageContainer.translationY = 0f
        } else {
            // Negative scrollY values leave both the flags and the image offset unchanged.
            if (scrollY > 0) {
                activity.dispatchTouches = false
                // The header image moves at half the scroll speed: scrollY 300 gives translationY
                // 150.
                binding.imageContainer.translationY = (scrollY / 2).toFloat().coerceAtLeast(0f)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Gson returns null for a missing JSON string, so article stays null then. The initial
        // flag defaults to false.
        arguments?.let {
            article =
                Gson().fromJson(it.getString(ARG_ARTICLE), Article::class.java)
            initialItem = it.getBoolean(ARG_INITIAL_ITEM, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backgroundScope.cancel()
        uiScope.cancel()
        disposable?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the addSessionListener call at the end of onViewCreated, so a recreated view
        // registers again without leaving a stale listener.
        UserSession.sessionListeners.remove(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume launches mode 0 again until an ad view has been stored.
        if (disposable == null) {
            uiScope.launch(block = ArticlePagerCoroutine(this, 0))
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val activity = activity

        binding.scrollView.setOnScrollChangeListener(this)

        val webView = binding.webView
        // JavaScript and DOM storage are enabled for the article body. Zoom controls and
        // scrollbars are off because the outer scroll view does the scrolling.
        webView.settings.javaScriptEnabled = true
        webView.settings.displayZoomControls = false
        webView.settings.builtInZoomControls = false
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = WebChromeClient()

        // The link-opening client needs an activity, so it is only installed while the fragment is
        // attached.
        activity?.let {
            webView.webViewClient = LinkOpeningWebViewClient(it)
        }

        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.isFocusableInTouchMode = false

        article?.let { article ->
            binding.title.text = article.title
            binding.copyright.text = article.copyright

            if (article.author.isNullOrEmpty()) {
                binding.author.hide()
            } else {
                // Joins names with ", ": ["A", "B"] becomes "A, B".
                val authors = article.author.fold("") { acc, value ->
                    val prefix = if (!acc.isNullOrEmpty()) "$acc, " else ""
                    "$prefix$value"
                }
                val text = SpannableStringBuilder("par $authors")
                // Characters 0 to 3 ("par") get the light font, and the rest, from the space
                // onward, gets demibold.
                text.setSpan(
                    ElleFonts.LIGHT_FONT?.let { TypefaceSpanWithFont(it) },
                    0,
                    3,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                text.setSpan(
                    ElleFonts.DEMIBOLD_FONT?.let { TypefaceSpanWithFont(it) },
                    3,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                binding.author.text = text
            }

            binding.premium.setVisible(article.isPremium)
            binding.premiumLine.setVisible(article.isPremium)

            // The play button appears only when a Dailymotion id exists; click code 16 routes it
            // through ClickActionListener.
            if (!article.dailymotionId.isNullOrEmpty()) {
                binding.btnPlay.show()
                binding.btnPlay.setOnClickListener(ClickActionListener(16, this))
            }

            // Ads show only on free articles.
            binding.adWrapper.setVisible(!article.isPremium)

            // Gallery mode: tapping the image container goes through ClickRouter code 12 with the
            // children, and the badge shows their count.
            if (!article.children.isNullOrEmpty() && article.children.isNotEmpty()) {
                val children = article.children
                binding.imageContainer.setOnClickListener(ClickRouter(12, this, children))

                binding.tvImage.text = getString(R.string.see_photos)
                binding.diapo.ivDiapo.setImageResource(R.drawable.ic_diapo)
                binding.diapo.tvDiapo.text = "${children.size}"
                binding.diapo.tvDiapo.show()

                // The thumbnail strip is built only when the reader may see full content, meaning
                // a free article or a premium user. Nested scrolling is off so the strip stays out
                // of the outer scroll view's nested scrolling.
                if (this.article?.isPremium == false || UserSession.isPremium()) {
                    val itemAdapter = ItemAdapter<GalleryArticleItem>()
                    val fastAdapter = FastAdapter.with(itemAdapter)

                    binding.galleryRecyclerView.itemAnimator = null
                    binding.galleryRecyclerView.setAdapter(fastAdapter)
                    binding.galleryRecyclerView.isNestedScrollingEnabled = false
                    binding.galleryRecyclerView.addOnItemTouchListener(ArticleTouchListener(0, this))
                    fastAdapter.onClickListener = ArticleGalleryOpener(this, children)

                    itemAdapter.add(
                        children.map(::GalleryArticleItem)
                    )

                    fastAdapter.notifyAdapterDataSetChanged()
                    binding.galleryRecyclerView.show()
                }
            } else {
                // Single-image mode uses ClickRouter code 13 with the whole article.
                binding.imageContainer.setOnClickListener(ClickRouter(13, this, article))

                binding.tvImage.text = getString(R.string.expand_image)

                // The expand icon shows only when there is no video of either kind. With a video,
                // the whole badge is hidden.
                if (this.article?.streamingVideo.isNullOrBlank() && this.article?.dailymotionId.isNullOrBlank()) {
                    binding.diapo.ivDiapo.setImageResource(R.drawable.ic_expand)
                    binding.diapo.tvDiapo.hide()
                } else {
                    binding.diapoWrapper.hide()
                }
            }

            // An unparsable or missing modified date skips the whole date block, because
            // runCatching turns parse errors into null. The shown date is always the modified one.
            article.modifiedDate?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it) }.getOrNull() }?.let { modifiedDate ->
                val publishedDate =
                    article.publishedDate?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it) }.getOrNull() }
                // "MIS À JOUR LE" only when the published date parses and is strictly earlier.
                // Equal dates or an unparsable published date give "PUBLIÉ LE".
                val modified =
                    (publishedDate != null) && (publishedDate.before(modifiedDate))
                binding.datePrefix.text = if (modified) "MIS À JOUR LE" else "PUBLIÉ LE"
                binding.date.text = formatDateWithMonth(modifiedDate)
                binding.time.text = formatTime(modifiedDate)
            }

            article.pagerImageUrl?.let {
                binding.image.loadImage(ImageUrlBuilder.buildCroppedUrl(700, it))
            }
        }

        activity?.let { activity ->
            article?.let { article ->
                if (article.isPremium && !UserSession.isPremium()) {
                    // Long bodies keep a visible part above the paywall, short ones end at it
                    if (!article.body.isNullOrEmpty() && (article.body?.length ?: 0) > 400) {
                        binding.paywallGradient.show()

                        binding.webViewWrapper.updateLayoutParams {
                            val paywallHeight =
                                activity.resources.getDimensionPixelSize(R.dimen.paywallHeight)
                            val visibleHeight =
                                activity.resources.getDimensionPixelSize(R.dimen.paywallVisibleHeight).toFloat()
                            // The excerpt height scales with the saved font size (default 1). For
                            // example, a 300px visible height at 1.2 gives 360px, plus the paywall
                            // height.
                            height = (PreferencesHolder.getPreferences().getFloat("FONT_SIZE", 1f) * visibleHeight).roundToInt() + paywallHeight
                        }
                    } else {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(binding.webViewWrapper)
                        // Constants 3 and 4 are ConstraintSet.TOP and BOTTOM, which pin the
                        // paywall's top to the web view's bottom.
                        constraintSet.connect(
                            R.id.paywall,
                            3,
                            R.id.web_view,
                            4
                        )
                        constraintSet.applyTo(binding.webViewWrapper)
                    }

                    // Long-press is turned off on the body while it is paywalled.
                    binding.webView.setOnLongClickListener(LongClickListener(0))
                    binding.webView.isLongClickable = false

                    val paywallRoot = binding.paywall.root
                    paywallRoot.show()

                    // Both buttons use ArticleLoginListener: mode 0 for subscribe, mode 1 for
                    // sign-in.
                    binding.paywall.subscribeButton.setOnClickListener(ArticleLoginListener(activity, 0))
                    binding.paywall.signInButton.setOnClickListener(ArticleLoginListener(activity, 1))

                    // Remote config overrides the texts, colours and image. If the config or its
                    // paywall section is null, the layout defaults stay.
                    RemoteConfig.get()?.paywall?.let {
                        binding.paywall.title.text = it.paywallMiddleTitle
                        binding.paywall.title.setTextColor(
                            parseColor(activity, it.paywallTextColor)
                        )
                        binding.paywall.subscribeButton.text = it.paywallMiddleButtonText
                        binding.paywall.subscribeButton.setTextColor(
                            parseColor(activity, it.paywallMiddleButtonColorText)
                        )
                        binding.paywall.subscribeButton.setBackgroundColor(
                            parseColor(activity, it.paywallMiddleButtonColorBackground)
                        )

                        binding.paywall.signInButton.text = HtmlCompat.fromHtml(it.paywallMiddleRedirection, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        binding.paywall.signInButton.setTextColor(
                            parseColor(activity, it.paywallTextColor)
                        )

                        binding.paywall.root.setBackgroundColor(
                            parseColor(activity, it.subscriptionColor)
                        )

                        binding.paywall.image.loadImage(it.paywallMiddleImage)
                    }
                }
            }
        }

        activity?.let {
            // The task is posted on the web view: with no delay for the initial page and one
            // second later for the others. A zero delay still queues it after the current frame
            // work.
            webView.postDelayed(
                ArticleTask(26, this, it), if (initialItem) 0L else 1000L
            )
        }

        article?.let { article ->
            val items = article.more
            // The related list and its separator, line and title appear only when more is non-null
            // and non-empty. Items use the SMALL layout.
            if (items != null) {
                if (items.isNotEmpty()) {
                    val itemAdapter = ItemAdapter<ArticleItem4>()
                    val fastAdapter = FastAdapter.with(itemAdapter)

                    binding.moreRecyclerView.itemAnimator = null
                    binding.moreRecyclerView.setAdapter(fastAdapter)
                    binding.moreRecyclerView.show()
                    binding.moreSeparator.show()
                    binding.moreLine.show()
                    binding.moreTitle.show()
                    this.article?.more?.let {
                        itemAdapter.add(
                            it.map {
                                ArticleItem4(
                                    it,
                                    LayoutInfo.SMALL
                                )
                            }
                        )
                    }
                    // Clicks go to the shared adapterListener.
                    fastAdapter.onClickListener = adapterListener
                    fastAdapter.notifyAdapterDataSetChanged()
                }
            }
        }

        with(backgroundScope) {
            // TaskLambda code 8 runs for every page; mode 2 is added only for the initial page.
            // Failures in either are swallowed by the scope's handler.
            launch { TaskLambda(8, this@ArticlePagerFragment).invoke(this) }
            if (initialItem) {
                launch(block = ArticlePagerCoroutine(this@ArticlePagerFragment, 2))
            }
        }

        // Registration comes last, after the view is set up, and is undone in onDestroyView.
        UserSession.addSessionListener(this)
    }
}
