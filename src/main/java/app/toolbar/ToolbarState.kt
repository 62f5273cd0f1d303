/*
 * Base state for a toolbar, holding its type, a change callback and a display mode.
 */
package app.toolbar

import com.evdarix.onereader.data.DisplayMode

abstract class ToolbarState(
    type: Enum<*>?
) {
    open val type: Any? = type
    var alertModelUpdated: (() -> Unit)? = null
    /**
     * Starts as AUTO until set.
     */
    var displayMode: DisplayMode = DisplayMode.AUTO
}
