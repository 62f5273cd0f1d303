/*
 * Names the preferences file and the keys stored in it, so every reader and writer uses the same
 * strings.
 */
package com.evdarix.onereader.data

/**
 * Keys of the reader's shared preferences; [key] is the stored name.
 */
enum class SharedPrefKeys(val key: String) {
    /** Name of the reader's preferences file. */
    SHARED_PREFERENCES_NAME("onereader_preferences"),
    DISPLAY_CONFIG("display_config"),
    LINE_SPACING_CONFIG("line_spacing_config"),
    TEXT_SIZE_CONFIG("text_size_config"),
    TUTORIAL_DISPLAYED("tutorial_displayed")
}
