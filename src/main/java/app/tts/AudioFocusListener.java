/*
 * Audio-focus listener that passes each focus-change code unchanged to the service's
 * onFocusChanged, so all handling of focus gain or loss stays in the service.
 */
package app.tts;

import android.media.AudioManager;

import com.evdarix.onereader.feature.tts.TTSForegroundService;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final TTSForegroundService service;

    public AudioFocusListener(TTSForegroundService tTSForegroundService) {
        this.service = tTSForegroundService;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        this.service.onFocusChanged(i);
    }
}
