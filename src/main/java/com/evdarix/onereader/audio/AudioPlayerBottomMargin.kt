package com.evdarix.onereader.audio

import android.app.Activity

/**
 * Tells a host activity that shows the audio player how high the screen's bottom bar is, so the
 * player stays above it; 0 when the screen has none. Other activities ignore it.
 */
fun Activity.updateAudioPlayerBottomMargin(bottomMargin: Int) {
    (this as? ORAudioPlayerInteractor)?.updateAudioPlayerBottomMargin(bottomMargin)
}
