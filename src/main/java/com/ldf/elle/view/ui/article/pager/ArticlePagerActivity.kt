/*
 * Shows a swipeable pager of articles and lets the user drag the page downward to dismiss it. The
 * caller puts the list in pendingArticles, and onCreate takes it once. Every touch passes through
 * dispatchTouchEvent into the gesture detector. onScroll moves the container and fades the scrim,
 * onFling either closes the screen or snaps the page back, and ACTION_UP snaps back any leftover
 * drag. The shared offset decides whether child views receive touches at all. Session callbacks
 * show or hide the subscription views by premium status, onResume reports screen views after the
 * first resume, and onStop saves the last-read list.
 */
package com.ldf.elle.view.ui.article.pager

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import ads.AnalyticsTracker
import ads.LastReadStore
import ads.UserListener
import ads.UserSession
import app.article.ArticleSwipeAdapter
import app.base.BaseActivity
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityArticlePagerBinding
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import gesture.ArticleDetector
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.article.pager.ArticleActionListener
import app.article.pager.ArticlePageChangeListener
import app.article.pager.ArticlePagerFragment
import app.article.pager.LayoutChangeListener
import app.reader3.TouchDispatcher
import app.util.disableOverscroll
import app.util.dpToPx
import app.util.formatDateCompact
import app.util.currentFragment
import app.util.hide
import app.util.parseColor
import app.util.recyclerView
import app.util.setVisible
import app.util.showToast
import app.util.toJson2
import pager.ScalePageTransformer
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class ArticlePagerActivity : BaseActivity(true, R.color.transparent, 10), GestureDetector.OnGestureListener, UserListener {

    var touchDown = false
    /**
     * When set at ACTION_UP, this flag turns dispatchTouches back on and clears itself, and the
     * snap-back animation is skipped for that release.
     */
    var snapBack = false
    /**
     * Guards show/hide so a second call in the same state does not start another slide animation.
     */
    var subscriptionVisible = false
    /**
     * Forces touches into the gesture detector even while dispatchTouches is off; cleared on every
     * ACTION_UP.
     */
    var scrolling = false
    var adapter: ArticleSwipeAdapter? = null
    /**
     * Current downward drag of the container in pixels. It is clamped to at least 0, and while it
     * is nonzero child views get no touch events.
     */
    var offset = 0f
    /**
     * Drag distance over which the scrim alpha falls from 0.75 to 0. For example, a range of 1000
     * at a drag of 250 gives (750/1000)*0.75 = 0.5625.
     */
    var fadeRange = 0
    lateinit var gestureDetector: ArticleDetector
    /**
     * The first onResume skips analytics and clears this flag, so only later resumes are reported.
     */
    var firstResume = true
    var dispatchTouches = true // while set, touch events are forwarded to the gesture detector
    /**
     * Holds the single running slide animation coroutine. Each new snap-back or finish cancels the
     * previous one first.
     */
    var fadeJob: Job? = null
    val uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * IO scope whose handler silently swallows uncaught exceptions. It is cancelled in onDestroy.
     */
    val backgroundScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
    /**
     * Uses unsynchronized lazy, so the binding must only be touched from the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityArticlePagerBinding.inflate(layoutInflater) }

    companion object {
        /**
         * Hand-off slot filled before the activity starts. onCreate reads it and resets it to
         * null, so each list is used by one activity only.
         */
        @JvmStatic
        var pendingArticles: List<Article>? = null
    }

    /**
     * Returns null when there is no adapter, the position is not below the item count, or the item
     * is not an Article.
     */
    fun getArticle(position: Int): Article? =
        adapter?.items?.takeIf { it.size > position }?.get(position) as? Article

    fun hideSubscribeBar() {
        if (subscriptionVisible) {
            subscriptionVisible = false
            binding.subscribeSnackbar.animate()
                .translationY(binding.subscribeSnackbar.height.toFloat())
                .setDuration(200)
                .withLayer()
                .start()
        }
    }

    /**
     * If the bar sits less than its height below rest, it is first pushed down to exactly its
     * height and then moved up by that height. Example: height 120 and translationY 40 resets to
     * 120, then animates to 0.
     */
    fun showSubscribeBar() {
        if (!subscriptionVisible) {
            subscriptionVisible = true
            if (binding.subscribeSnackbar.translationY < binding.subscribeSnackbar.height) {
                binding.subscribeSnackbar.translationY = binding.subscribeSnackbar.height.toFloat()
            }
            binding.subscribeSnackbar.animate()
                .translationYBy(-binding.subscribeSnackbar.height.toFloat())
                .setDuration(200)
                .withLayer()
                .start()
        }
    }

    override fun onLoggedOut() {}

    override fun onLoggedIn() {
        // Both callbacks post to the Main-dispatcher scope so the visibility changes run on the UI
        // thread.
        uiScope.launch {
            binding.subscription.setVisible(!UserSession.isPremium())
            binding.subscribeSnackbar.setVisible(!UserSession.isPremium())
        }
    }

    override fun onUserLoaded(user: User?) {
        uiScope.launch {
            binding.subscription.setVisible(!UserSession.isPremium())
            binding.subscribeSnackbar.setVisible(!UserSession.isPremium())
        }
    }

    /**
     * Tracks finger down/up, snaps a dragged page back on release, and feeds the gesture detector.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touchDown = true
        } else if (ev?.action == MotionEvent.ACTION_UP) {
            touchDown = false
            if(snapBack) {
                dispatchTouches = true
                snapBack = false
            } else if(offset > 0) {
                fadeJob?.cancel()
                // move the page back into place
                fadeJob = uiScope.launch {
                    binding.container.animate().translationY(0f).setDuration(200).withLayer().start()
                    binding.scrim.animate().alpha(0.75f).setDuration(200).start()
                    delay(200)
                    offset = 0f
                }
            }
        }
        if(dispatchTouches || scrolling) ev?.let{onTouchEvent(ev)}
        if(ev?.action == MotionEvent.ACTION_UP) scrolling = false
        // While the page is displaced, returning false keeps the pager and web view from handling
        // the gesture.
        return if(offset == 0f) super.dispatchTouchEvent(ev) else false
    }

    /**
     * Slides the container down by its own height, then calls the real finish after 200 ms. Repeat
     * calls cancel and restart the slide.
     */
    override fun finish() {
        fadeJob?.cancel()
        // slide the page out before closing the activity
        fadeJob = uiScope.launch {
            binding.container.animate()
                .translationY(binding.container.height.toFloat())
                .setDuration(200)
                .withLayer()
                .start()
            delay(200)
            super.finish()
        }
    }

    /**
     * Routes back presses through the animated finish.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The entry transition is set before super.onCreate so the page slides in from the bottom.
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_bottom_to_top, 0)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.back.setOnClickListener(ArticleActionListener(this, 0))
        binding.share.setOnClickListener(ArticleActionListener(this, 1))
        binding.bookmark.setOnClickListener(ArticleActionListener(this, 2))
        binding.toolbar.setOnTouchListener(TouchDispatcher(2, this))
        binding.container.viewTreeObserver.addOnGlobalLayoutListener(LayoutChangeListener(0, this))

        gestureDetector = ArticleDetector(this, this)
        binding.viewPager.setPageTransformer(ScalePageTransformer(10))
        binding.viewPager.registerOnPageChangeCallback(ArticlePageChangeListener(this))
        binding.subscribeSnackbar.setOnClickListener(ArticleActionListener(this, 3))
        binding.subscription.setOnClickListener(ArticleActionListener(this, 4))

        UserSession.addSessionListener(this)
        binding.subscription.setVisible(!UserSession.isPremium())
        binding.subscribeSnackbar.setVisible(!UserSession.isPremium())

        RemoteConfig.get()?.paywall?.let { paywall ->
            binding.subscribeSnackbar.setBackgroundColor(parseColor(this, paywall.subscriptionColor))
            binding.tvSubscribeSnackbar.text = paywall.paywallBottomTitle
            binding.tvSubscribeSnackbar.setTextColor(parseColor(this, paywall.paywallTextColor))
            binding.ivSubscribeSnackbar.setColorFilter(parseColor(this, paywall.paywallTextColor))
        }

        // Taking and clearing the static list together stops a later activity from reusing it. A
        // null list shows an error toast and closes.
        val articles = pendingArticles
        pendingArticles = null
        if (articles != null) {
            val startPosition = intent.getIntExtra("EXTRA_POSITION", 0)
            // With one article the swipe indicators are hidden at once; otherwise they stay
            // visible for two seconds.
            if (articles.size == 1) {
                binding.scrollIndicatorLeft.hide()
                binding.scrollIndicatorRight.hide()
            } else {
                uiScope.launch {
                    delay(2000)
                    binding.scrollIndicatorLeft.hide()
                    binding.scrollIndicatorRight.hide()
                }
            }
            val parentRubric = intent.getStringExtra("PARENT_RUBRIC")
            adapter = ArticleSwipeAdapter(this, articles, parentRubric, startPosition)
            binding.viewPager.adapter = adapter
            // Keeps one page on each side of the current one alive.
            binding.viewPager.offscreenPageLimit = 1
            binding.viewPager.setCurrentItem(adapter?.initialItem ?: 0, false)
            binding.viewPager.recyclerView.disableOverscroll()
            // When the starting article is not premium, the subscribe bar is pushed 40 dp below
            // its rest position.
            if(articles.getOrNull(startPosition)?.isPremium == false){
                binding.subscribeSnackbar.translationY = dpToPx(this, 40).toFloat()
            }
        } else {
            showToast(this, getString(R.string.generic_error))
            finish()
        }
    }

    /**
     * Unregisters the session listener and cancels both scopes, which also drops any pending
     * delayed finish or snap-back.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserSession.sessionListeners.remove(this)
        uiScope.cancel()
        backgroundScope.cancel()
    }

    /**
     * Returning true reports the down event as consumed, so the detector goes on to deliver scroll
     * and fling.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    /**
     * Closes only when dragged at least 250 px and flung downward. Example: offset 300 with
     * velocityY 1500 finishes, while offset 200 snaps back.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if(offset >= 250 && velocityY > 0) finish()
        else {
            fadeJob?.cancel()
            // move the page back into place
            fadeJob = uiScope.launch {
                binding.container.animate().translationY(0f).setDuration(200).withLayer().start()
                binding.scrim.animate().alpha(0.75f).setDuration(200).start()
                delay(200)
                offset = 0f
            }
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onResume() {
        super.onResume()

        val article = getArticle(binding.viewPager.currentItem)
        // Screen names replace spaces with underscores. Dates that fail to parse with the
        // yyyy-MM-dd HH:mm:ss pattern are sent as empty strings.
        if (!firstResume) {
            if (article != null) {
                val title = article.title
                val categorie = article.rubric
                val screenName = title?.replace(" ","_") ?: ""
                val screenClass = categorie ?: ""
                val customDimensions = hashMapOf(
                    Pair(1, article.coid?.toString() ?: ""),
                    Pair(2, article.ct ?: ""),
                    Pair(3, article.rubric ?: ""),
                    Pair(4, article.title ?: ""),
                    Pair(5, article.urlWeb ?: ""),
                    Pair(7, article.publishedDate?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it) }.getOrNull() }?.let { formatDateCompact(it) } ?: ""),
                    Pair(14, if(article.isPremium) "Premium" else "Gratuit"),
                    Pair(16, article.modifiedDate?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it) }.getOrNull() }?.let { formatDateCompact(it) } ?: "")
                )
                AnalyticsTracker.sendScreenView(screenName, screenClass, customDimensions)
            }
            return
        }
        firstResume = false
    }

    /**
     * distanceY is the previous position minus the current one, so negating it makes downward
     * motion positive. Example: translationY 100 and distanceY -30 give 130.
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // vertical drag moves the page down to dismiss it
        if(abs(distanceY) > abs(distanceX)) {
            val previousOffset = offset
            val newOffset = binding.container.translationY + (-1 * distanceY)
            offset = maxOf(newOffset, 0f)
            // When a drag leaves 0, web view long clicks are consumed by a listener returning
            // true. When it returns to 0, the listener returns false again.
            when {
                (offset > 0f && previousOffset == 0f) -> {
                    val fragment = binding.viewPager.currentFragment(supportFragmentManager) as? ArticlePagerFragment
                    if (fragment != null && fragment.isAdded) {
                        fragment.binding.webView.run {
                            setOnLongClickListener { true }
                            isLongClickable = false
                        }
                    }
                }

                (offset == 0f && previousOffset > 0f) -> {
                    val fragment = binding.viewPager.currentFragment(supportFragmentManager) as? ArticlePagerFragment
                    if (fragment != null && fragment.isAdded) {
                        fragment.binding.webView.run {
                            setOnLongClickListener { false }
                            isLongClickable = false
                        }
                    }
                }
            }
            binding.container.translationY = offset
            // Uses the unclamped newOffset, so dragging above rest gives an alpha over 0.75
            // instead of a clamped value.
            binding.scrim.alpha = ((fadeRange - newOffset) / fadeRange) * 0.75f
        }

        return true
    }

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
        try {
            // Stores the last-read list as JSON under LAST_READ. apply writes asynchronously, and
            // any exception is only printed.
            val editor = LastReadStore.PREFS.edit()
            editor.putString("LAST_READ", LastReadStore.articles.toJson2())
            editor.apply()
        } catch(e: java.lang.Exception){e.printStackTrace()}
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Gives the gesture detector first claim and falls back to the default handling when it
        // does not consume the event.
        return gestureDetector.detector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
