package app.search

import app.form.ArticleItemType
import app.form.FieldState
import java.util.Date

/**
 * onChange receives a date range whose bounds may each be null.
 */
class SearchFilterItem(
    override var type: ArticleItemType,
    val title: String?,
    val subtitle: String?,
    val hint: String?,
    val value: String?,
    val enabled: Boolean?,
    val required: Boolean,
    onClick: (() -> Unit)?,
    val onChange: ((minDate: Date?, maxDate: Date?) -> Unit)?,
) : FieldState(type) {

    init {
        updated = true
    }

    /**
     * Mutable so the handler can be swapped after construction.
     */
    var onClick: (() -> Unit)? = onClick
    var onDismiss: (() -> Unit)? = null

}
