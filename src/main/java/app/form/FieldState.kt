/*
 * Base of the summary and filter list rows: subclasses supply the row kind, and holders read the
 * flags set on it.
 */
package app.form

import com.evdarix.onereader.data.DisplayMode

/**
 * One row of the reader's summary or search-filter list. [type] picks the row's holder; the
 * adapter sets [showDivider] each time the row is bound.
 */
abstract class FieldState(open var type: ArticleItemType) {
    /** Set by rows whose content changed, so the holder binds them again. */
    var updated: Boolean = false
    var showDivider: Boolean = false
    /**
     * Starts as AUTO until a row or the adapter sets another mode.
     */
    var displayMode: DisplayMode = DisplayMode.AUTO
}
