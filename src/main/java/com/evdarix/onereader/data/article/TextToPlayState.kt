/*
 * Steps of a reading aloud, from preparing the audio to its end or a stop.
 */
package com.evdarix.onereader.data.article

/**
 * Playback state of the text-to-speech reading of an article, published by TTSForegroundService.
 */
enum class TextToPlayState {
    LOADING,
    STARTED,
    COMPLETED,
    STOPPED
}
