/*
 * A single shared listener that accepts text-to-speech initialization and ignores the status it
 * gets.
 */
package app.clock.ui;

import android.speech.tts.TextToSpeech;

public final class NoopTtsInitListener implements TextToSpeech.OnInitListener {
    public static final NoopTtsInitListener instance = new NoopTtsInitListener();

    @Override
    public final void onInit(int status) {
    }
}
