/*
 * Contract that lets reader screens drive a host activity's audio player: open it, switch its
 * look, query its state and height, and move it. Implementers that don't override the
 * bottom-margin method ignore it, since its default body is empty.
 */
package com.evdarix.onereader.audio

import com.evdarix.onereader.data.article.IArticle

/**
 * Implemented by a reader host activity that shows an audio player over the reader screens.
 */
interface ORAudioPlayerInteractor {
    /** Opens the player on the audio version of [article]. */
    fun openAudioPlayer(article: IArticle)

    /** Switches the player between its dark and light look. */
    fun updateAudioPlayerDisplayMode(isDark: Boolean)

    /**
     * True while the player is shown.
     */
    fun isAudioPlayerDisplayed(): Boolean

    /** Height in pixels the expanded player covers at the bottom of the screen. */
    fun audioPlayerExpandedHeight(): Int

    /** Keeps the player above a bottom bar of [bottomMargin] pixels (0 when there is none). */
    fun updateAudioPlayerBottomMargin(bottomMargin: Int) {}
}
