/*
 * Base of the summary's rubric list items: it passes its view type to ToolbarState and adds a
 * mutable selected flag and an optional click callback, which start false and null.
 */
package app.search

import app.toolbar.ToolbarState
import feature.summary.RubricViewType

/**
 * An item of the summary's rubric list: a loading placeholder or a rubric title. [selected] marks
 * the rubric whose articles are shown; [onClick] runs when the item is clicked.
 */
abstract class RubricItem(type: RubricViewType) : ToolbarState(type) {
    var selected: Boolean = false
    var onClick: (() -> Any?)? = null
}
