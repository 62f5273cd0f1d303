/*
 * A search bar that inflates its own layout, attaches click, editor-action and text-change
 * handlers to its children, and moves focus and the soft keyboard as the bar gains focus, loses
 * it, or changes visibility. It also tints each child for a display mode. The registered listener
 * is cast to SummarySearchPresenterHolder, and its owner is cast to SummaryFragment, so that the
 * fragment's view model can start a search or receive a loading state. bindListeners attaches the
 * handlers; onDetachedFromWindow removes the text watcher, the editor-action handler and the
 * cancel click handler.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import search.SummarySearchPresenterHolder
import app.reader3.SummaryFragment
import app.summary.SearchLoading
import app.summary.search.SummarySearchClickListener
import app.summary.search.SummarySearchEditorActionListener
import app.summary.search.SummarySearchListener
import app.summary.search.SummarySearchTextWatcher
import app.util.SearchIconTinter
import app.widget.TextCursorTinter
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode

class SummarySearchView : FrameLayout {
    companion object {
        /**
         * Passed as the flags argument to hideSoftInputFromWindow, where 0 requests no extra
         * flags.
         */
        const val initialState = 0
    }

    /**
     * Looked up once, on first use, and kept as nullable so that every keyboard call is skipped if
     * the service is missing.
     */
    private val inputMethodManager by lazy {
        getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }
    /**
     * This and the other child getters call findViewById on every access instead of caching, and
     * they yield null if the layout has no view with that id.
     */
    private val backgroundView get() = findViewById<View>(R.id.search_background)
    val editText get() = findViewById<AppCompatEditText>(R.id.search_view_input)
    private val inputBackgroundView get() = findViewById<View>(R.id.search_view_background)
    private val cancelButton get() = findViewById<Button>(R.id.search_view_cancel)
    private val searchIcon get() = findViewById<ImageView>(R.id.search_view_icon)
    /**
     * If this is not a SummarySearchPresenterHolder whose owner is a SummaryFragment, the casts in
     * submitSearch and onFocusChanged throw ClassCastException.
     */
    var listener: SummarySearchListener? = null
    /**
     * Stored so that onDetachedFromWindow can remove the same watcher instance it added.
     */
    private var textWatcher: SummarySearchTextWatcher? = null

    /**
     * Only the XML-inflation constructor exists; inflating with this as root adds the layout's
     * views as children of this frame.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.or_summary_search, this)
    }

    fun setOnSummarySearchListener(listener: SummarySearchListener) {
        this.listener = listener
    }

    /**
     * The query is read and logged, but launchSearch receives no argument from this call.
     */
    fun submitSearch() {
        val userQuery = editText?.text?.toString() ?: ""
        Log.d(SummarySearchView::class.java.simpleName, userQuery)
        // Does nothing while no listener is set.
        listener?.let {
            ((it as SummarySearchPresenterHolder).owner as SummaryFragment).summaryViewModel?.launchSearch()
        }
    }

    /**
     * The icon and the cancel button share SummarySearchClickListener and are told apart by the 0
     * and 1 passed in.
     */
    fun bindListeners() {
        searchIcon?.setOnClickListener(SummarySearchClickListener(this, 0))
        editText?.setOnEditorActionListener(SummarySearchEditorActionListener(0, this))
        textWatcher = editText?.let {
            // also registers the watcher on the edit text and still returns it, so the field holds
            // the registered instance.
            SummarySearchTextWatcher(0, this).also(it::addTextChangedListener)
        }
        cancelButton?.setOnClickListener(SummarySearchClickListener(this, 1))
    }

    /**
     * After the normal focus clearing, hides the keyboard using the edit text's window token.
     */
    override fun clearFocus() {
        super.clearFocus()
        editText?.let {
            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, initialState)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        textWatcher?.let { editText?.removeTextChangedListener(it) }
        editText?.setOnEditorActionListener(null)
        cancelButton?.setOnClickListener(null)
    }

    /**
     * On gaining focus, hands focus to the edit text, asks for the keyboard, and posts
     * SearchLoading with the current text, or with an empty string if the text is null.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            editText?.apply {
                requestFocus()

                inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)

                listener?.let {
                    val query = text?.toString() ?: ""
                    ((it as SummarySearchPresenterHolder).owner as SummaryFragment).summaryViewModel?.let { viewModel ->
                        viewModel.searchState.postValue(SearchLoading(query))
                    }
                }
            }
        } else {
            // On losing focus, clears the edit text's focus and hides the keyboard.
            editText?.apply {
                clearFocus()

                inputMethodManager?.hideSoftInputFromWindow(this.windowToken, initialState)
            }
        }
    }

    /**
     * This callback also fires when an ancestor's visibility changes; the equals check limits the
     * reaction to this view's own changes.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (changedView.equals(this)) {
            if (visibility == View.VISIBLE) {
                editText?.apply {
                    requestFocus()

                    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                }
            } else {
                // For INVISIBLE or GONE, the query is emptied first, which also runs any bound
                // text watcher, and then the keyboard is hidden and focus cleared.
                editText?.apply {
                    setText("")
                    inputMethodManager?.hideSoftInputFromWindow(this.windowToken, initialState)
                    clearFocus()
                }

            }
        }
    }

    /**
     * Each child chooses one of three color resources by mode, for example DARK selects the
     * resources ending in _dark; the exhaustive when statements must be extended if DisplayMode
     * gains a value.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        // The tint is applied to the background view, using its own context.
        backgroundView?.let {
            it.backgroundTintList = ColorStateList.valueOf(it.context.getColor(when (displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_searchbar_background_color
                DisplayMode.LIGHT -> R.color.or_summary_searchbar_background_color_light
                DisplayMode.DARK -> R.color.or_summary_searchbar_background_color_dark
            }))
        }
        inputBackgroundView?.apply {
            backgroundTintList = ColorStateList.valueOf(context.getColor(when (displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_searchbar_input_background_color
                DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_background_color_light
                DisplayMode.DARK -> R.color.or_summary_searchbar_input_background_color_dark
            }))
        }
        // The icon's tint list comes from SearchIconTinter instead of a resource chosen here.
        searchIcon?.apply {
            imageTintList =
                SearchIconTinter.iconTintList(displayMode, context)
        }
        cancelButton?.apply {
            setTextColor(ColorStateList.valueOf(
                context.getColor(
                    when (displayMode) {
                        DisplayMode.AUTO -> R.color.or_summary_searchbar_cancel_color
                        DisplayMode.LIGHT -> R.color.or_summary_searchbar_cancel_color_light
                        DisplayMode.DARK -> R.color.or_summary_searchbar_cancel_color_dark
                    }
                )
            ))
        }
        editText?.apply {
            // Applied only as the text color; the hint below uses its own resource.
            val textAndHintColors = ColorStateList.valueOf(
                context.getColor(
                    when (displayMode) {
                        DisplayMode.AUTO -> R.color.or_summary_searchbar_input_color
                        DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_color_light
                        DisplayMode.DARK -> R.color.or_summary_searchbar_input_color_dark
                    }
                )
            )
            setTextColor(textAndHintColors)
            setHintTextColor(
                ColorStateList.valueOf(
                    context.getColor(
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.or_summary_searchbar_input_hint_color
                            DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_hint_color_light
                            DisplayMode.DARK -> R.color.or_summary_searchbar_input_hint_color_dark
                        }
                    )
                )
            )
            // TextCursorTinter takes a single color int, so defaultColor pulls that color out of
            // the one-color list.
            TextCursorTinter.setCursorColor(
                this, ColorStateList.valueOf(
                    context.getColor(
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.or_summary_searchbar_input_cursor_color
                            DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_cursor_color_light
                            DisplayMode.DARK -> R.color.or_summary_searchbar_input_cursor_color_dark
                        }
                    )
                ).defaultColor
            )
        }
    }

    /**
     * Replacing the text also runs any text watcher bound by bindListeners.
     */
    fun setSearchedText(searchText: String) {
        editText?.setText(searchText)
    }
}
