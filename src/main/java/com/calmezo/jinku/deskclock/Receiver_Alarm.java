/*
 * Speaks a scheduled voice notification when an alarm broadcast carries id 2. The receiver
 * rebuilds a VoiceNotifier from the stored settings string and flags, keeps the CPU awake with a
 * partial wake lock, starts a TextToSpeech engine whose init listener gets the notifier, and arms
 * the next alarm.
 */
package com.calmezo.jinku.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;

import app.clock.ui.TtsInitListener;
import app.clock.ui.VoiceNotifier;

public class Receiver_Alarm extends BroadcastReceiver {

    public Receiver_Alarm()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.configname), Context.MODE_PRIVATE);
        // A missing "id" extra reads as 0, which matches no case, so the broadcast is ignored.
        int id = intent.getIntExtra("id", 0);
        VoiceNotifier voiceNotifier = new VoiceNotifier(context.getApplicationContext());

        switch (id)
        {
            case 2:
                // These flags are the same settings bit field that the boot and cable receivers
                // test.
                voiceNotifier.flags = prefs.getInt(context.getResources().getString(R.string.keySettings), 0);
                voiceNotifier.loadSettings(prefs.getString(context.getString(R.string.keyVoiceNoti), null));

                PowerManager powerManager = (PowerManager) voiceNotifier.context.getSystemService(Context.POWER_SERVICE);
                voiceNotifier.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "deskClock.wakeLock");
                // 10*60*1000 = 600000 ms, so the lock releases itself after ten minutes even if it
                // is never released explicitly.
                voiceNotifier.wakeLock.acquire(10*60*1000L);

                // TextToSpeech initialises asynchronously and reports to the listener later, after
                // onReceive has returned.
                voiceNotifier.tts = new TextToSpeech(voiceNotifier.context.getApplicationContext(), new TtsInitListener(voiceNotifier));
                voiceNotifier.scheduleAlarm();
        }
    }
}
