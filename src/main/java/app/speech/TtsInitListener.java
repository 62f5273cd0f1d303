/*
 * Text-to-speech initialization callback that configures the speaker's engine and then speaks a
 * batch of pending utterances. It sets the language from the speaker's locale, or from the
 * service's configured locale when that is null. It attaches the progress listener, then walks the
 * map speaking each text with its key as the utterance id.
 */
package app.speech;

import android.speech.tts.TextToSpeech;

import com.evdarix.onereader.feature.tts.TTSForegroundService;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import speech.TtsSpeaker;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsSpeaker state;
    public final TTSForegroundService service;
    public final TtsProgressListener progressListener;
    public final LinkedHashMap utterances;

    public TtsInitListener(TtsSpeaker state, TTSForegroundService tTSForegroundService, TtsProgressListener ttsProgressListener, LinkedHashMap linkedHashMap) {
        this.state = state;
        this.service = tTSForegroundService;
        this.progressListener = ttsProgressListener;
        this.utterances = linkedHashMap;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        TtsSpeaker state = this.state;
        TextToSpeech textToSpeech = state.getTts();
        if (textToSpeech != null) {
            Locale locale = state.getLocale();
            if (locale == null) {
                locale = this.service.getResources().getConfiguration().locale;
            }
            textToSpeech.setLanguage(locale);
        }
        // getTts() is read again before each use, so every step tolerates it being null.
        TextToSpeech textToSpeech2 = state.getTts();
        if (textToSpeech2 != null) {
            textToSpeech2.setOnUtteranceProgressListener(this.progressListener);
        }
        // The first utterance flushes the queue, the following ones are appended
        int queueMode = 0;
        // LinkedHashMap iterates in insertion order, so utterances are spoken in the order they
        // were added. An empty map speaks nothing.
        for (Map.Entry entry : (Set<Map.Entry>) this.utterances.entrySet()) {
            String utteranceId = (String) entry.getKey();
            String text = (String) entry.getValue();
            TextToSpeech textToSpeech3 = state.getTts();
            if (textToSpeech3 != null) {
                // The null Bundle passes no extra parameters. The map key becomes the utteranceId
                // that the progress listener later reports.
                textToSpeech3.speak(text, queueMode, null, utteranceId);
            }
            // The mode changes only once. For example, three entries are spoken with modes 0, 1,
            // 1.
            if (queueMode == 0) {
                queueMode = 1;
            }
        }
    }
}
