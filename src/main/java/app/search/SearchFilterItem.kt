package app.search

import app.form.ArticleItemType
import app.form.FieldState
import android.content.Context
import app.pagerender.UiCancellableTask
import java.util.Date

/**
 * onChange starts loading the row's image into the given task, in the given context.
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
    val onChange: ((context: Context, task: UiCancellableTask) -> Unit)?,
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
