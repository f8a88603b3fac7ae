/*
 * Once the text-to-speech engine reports SUCCESS, speaks the current time once and then shuts the
 * engine down. It polls every 100 ms on a Handler tied to the looper of the thread that runs
 * onInit.
 */
package app.clock.ui;

import android.os.Handler;
import android.speech.tts.TextToSpeech;

public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final VoiceNotifier notifier;

    public TtsInitListener(VoiceNotifier voiceNotifier) {
        notifier = voiceNotifier;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            notifier.speaking = true;
            notifier.handler = new Handler();
            notifier.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On the first tick the time is spoken and speaking is cleared. Later ticks
                    // wait until the engine stops talking, then shut it down, release the wake
                    // lock if one is held and stop reposting.
                    if (notifier.speaking) {
                        notifier.speakTime(false);
                        notifier.speaking = false;
                    } else {
                        if (!notifier.tts.isSpeaking()) {
                            notifier.tts.shutdown();
                            if (notifier.wakeLock != null) {
                                notifier.wakeLock.release();
                                notifier.wakeLock = null;
                            }
                            return;
                        }
                    }
                    // Reposting keeps the loop alive; only the shutdown branch returns without it.
                    notifier.handler.postDelayed(this, 100);
                }
            }, 100);
        }
    }
}
