/*
 * A WebView that is its own LifecycleOwner, so LiveData for text size and line spacing can be
 * observed only while the view is attached. Attaching moves the registry to RESUMED and observes
 * both sources again; detaching moves it to DESTROYED. Theme and line spacing reach the page as
 * style elements added by JavaScript, while text size scales the zoom captured at construction.
 * Touches pass through a GestureDetector driven by TapGestureListener, and page events go to
 * OrWebViewClient.
 */
package com.evdarix.onereader.feature.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import webview.OrWebViewClient
import com.evdarix.onereader.data.DisplayMode
import webview.TapGestureListener

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class OrWebView(
    context: Context,
    attrs: AttributeSet?,
) : WebView(context, attrs, DEFAULT_INT_VALUE), LifecycleOwner {

    /**
     * Set by setDisplayMode and read by injectThemeStyle; setting it directly restyles nothing
     * until injectThemeStyle runs.
     */
    var isDarkMode = false

    var textSizeLiveData: LiveData<Double>? = null
        set(value) {
            field = value
            // LiveData only delivers to observers whose owner is at least STARTED, so values
            // arrive once the view is attached and the registry is RESUMED.
            value?.observe(this) {
                setTextSizeMultiplier(it)
            }
        }

    var lineSpacingLiveData: LiveData<Double>? = null
        set(value) {
            field = value
            value?.observe(this) {
                setLineSpacingMuliplier(it)
            }
        }

    /**
     * Captured once so multipliers never compound: with a base of 100, 1.5 gives 150 and a later
     * 1.2 gives 120, not 180.
     */
    private val baseTextZoom: Int = settings.textZoom

    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    var onScrollListener: ((isScrollingDown: Boolean) -> Unit)? = null

    var touchDownX = 0f
    var touchDownY = 0f

    var lineSpacingMultiplier: Double? = null

    /** Page width in CSS pixels over the view width, measured when a page finishes loading. */
    var h = 1f

    /** Page height in CSS pixels over the view height, measured when a page finishes loading. */
    var i = 1f

    /** Called with null on a tap that hits neither an image nor a block of the page. */
    var a: ((Any?) -> Unit)? = null

    init {
        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        webViewClient = OrWebViewClient(this)
        val detector = GestureDetector(getContext(), TapGestureListener(this))
        setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        setDisplayMode(DisplayMode.AUTO)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // RESUMED makes the observers active. The observers are then added again because observers
        // of a DESTROYED owner are removed on detach.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        lineSpacingLiveData?.observe(this) { setLineSpacingMuliplier(it) }
        textSizeLiveData?.observe(this) { setTextSizeMultiplier(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // A larger top offset means the user is scrolling down. A purely horizontal scroll leaves
        // t equal to oldt and reports false.
        onScrollListener?.invoke(oldt < t)
    }

    /**
     * Reports scrollable in both directions whatever the current position.
     */
    override fun canScrollVertically(direction: Int): Boolean = true

    override fun isScrollContainer(): Boolean = true

    fun setDisplayMode(displayMode: DisplayMode) {
        when (displayMode) {
            DisplayMode.DARK -> isDarkMode = true
            DisplayMode.LIGHT -> isDarkMode = false
            DisplayMode.AUTO -> {
                val config = resources.configuration
                // Keeps only the night bits of uiMode; a value matching none of the three cases
                // leaves isDarkMode unchanged.
                val currentNightMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK
                when (currentNightMode) {
                    Configuration.UI_MODE_NIGHT_UNDEFINED, Configuration.UI_MODE_NIGHT_NO -> isDarkMode = false
                    Configuration.UI_MODE_NIGHT_YES -> isDarkMode = true
                }
            }
        }
        // Each call appends another style element instead of replacing the earlier one. The latest
        // rules win because they come last in the cascade.
        injectThemeStyle()
    }

    fun injectThemeStyle() {
        // The CSS is placed inside a single-quoted JavaScript string, so it must contain no single
        // quotes or line breaks.
        val style = if (isDarkMode) {
            "body { color:#FFF !important; background:#1F1F1F !important }" +
                "   html { background:#1F1F1F !important }" +
                "  aside { background:#222 !important }"
        } else {
            ("body { color:#1F1F1F !important; background:#F9F9F9 !important }" +
                "html { background:#F9F9F9 !important }" +
                " aside { background:#F7F7F7 !important }")
        }

        evaluateJavascript(
            "var style = document.createElement('style'); style.innerHTML = '$style'; document.head.appendChild(style);",
            null,
        )
    }

    fun setLineSpacingMuliplier(multiplier: Double) {
        lineSpacingMultiplier = multiplier
        injectLineSpacingStyle()
    }

    fun injectLineSpacingStyle() {
        // Nothing is injected until a multiplier is set; 1.5 yields "* {line-height: 1.5em ;}".
        lineSpacingMultiplier?.let { multiplier ->
            val lineSpacingCss = "* {line-height: ${multiplier}em ;}"
            evaluateJavascript(
                "var style = document.createElement('style'); style.innerHTML = '$lineSpacingCss'; document.head.appendChild(style);",
                null,
            )
        }
    }

    fun setTextSizeMultiplier(multiplier: Double) {
        // toInt truncates toward zero: a base of 100 with 1.25 gives 125.
        settings.textZoom = (baseTextZoom * multiplier).toInt()
    }

    private fun getInnerWidthAndHeight() {
        // post queues the script to run on the UI thread after messages already pending.
        post {
            evaluateJavascript("[window.innerWidth, window.innerHeight]", null)
        }
    }

    companion object {
        private const val DEFAULT_INT_VALUE = 0
    }
}
