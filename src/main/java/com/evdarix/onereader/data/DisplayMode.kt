/*
 * Lists the three colour schemes; defaultFrom picks the one to use when no choice is stored, based
 * only on shouldEnableAutoDisplayMode.
 */
package com.evdarix.onereader.data

import com.evdarix.onereader.data.session.ReaderSettings

/**
 * Colour scheme of the article reader. The name is what is stored under DISPLAY_CONFIG.
 */
enum class DisplayMode {
    LIGHT,
    DARK,

    /** Follows the system's night mode. */
    AUTO;

    companion object {
        /** AUTO when the reader settings allow it, LIGHT otherwise. */
        fun defaultFrom(readerSettings: ReaderSettings): DisplayMode =
            if (readerSettings.shouldEnableAutoDisplayMode) AUTO else LIGHT
    }
}
