/*
 * Opens the extra settings dialog from the gear dialog and checks that its toggles, alarm sound,
 * volume and time limit reach the activity's fields only when Apply is pressed, while the volume
 * slider changes the device's alarm stream at once. A second opening checks the volume preview
 * player and that Cancel drops a pending toggle.
 */
package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.clock.ui.ExtraSettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class ExtraSettingsTest {

    /**
     * Reaches the dialog the way a user does, through the settings button and the gear dialog's
     * extra settings button, and returns the instance the activity holds.
     */
    private static Dialog open(MainActivity activity) {
        activity.findViewById(R.id.ibtnSettings).performClick();
        activity.gearDialog.findViewById(R.id.btnExtraSettings).performClick();
        return activity.extraSettingsDialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void togglesSoundVolumeAndLimitApplyOrCancel() {
        AudioManager audio = (AudioManager) ClockApp.context().getSystemService(Context.AUDIO_SERVICE);
        // The device alarm volume is set to 6 before start, so the slider's first value can be
        // traced back to it.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 6, 0);
        MainActivity activity = ClockApp.start().get();
        Dialog dialog = open(activity);
        // With no volume stored yet, the alarm keeps the device's alarm volume.
        assertEquals(6, ((SeekBar) dialog.findViewById(R.id.sbAlarmVolume)).getProgress());

        // Start on boot is refused with a toast and stays No; start on connection shows a warning
        // toast but still turns Yes.
        dialog.findViewById(R.id.btnStartBoot).performClick();
        assertEquals(activity.getString(R.string.unableFunction), ShadowToast.getTextOfLatestToast());
        assertEquals("No", text(dialog, R.id.tvStartBoot));
        dialog.findViewById(R.id.btnStartConnected).performClick();
        assertEquals(activity.getString(R.string.warningstartconnection), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btnFinishDisconnected).performClick();
        dialog.findViewById(R.id.btn24Hour).performClick();
        dialog.findViewById(R.id.btnDimming).performClick();
        for (int id : new int[]{R.id.tvStartConnected, R.id.tvFinishDisconnected, R.id.tv24Hour, R.id.tvDimming})
            assertEquals("Yes", text(dialog, id));

        // The ringtone picker's answer shows as the sound's title.
        ShadowActivity shadow = shadowOf(activity);
        dialog.findViewById(R.id.btnChooseAlarmSound).performClick();
        // The sound button starts the ringtone picker for a result; the test answers it with a
        // chosen sound URI.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = ClockApp.sound(12);
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(RingtoneManager.getRingtone(activity, sound).getTitle(activity),
                text(dialog, R.id.tvChooseAlarmSound));

        ((SeekBar) dialog.findViewById(R.id.sbAlarmVolume)).setProgress(4);
        // The volume slider writes the alarm stream right away, while the toggles wait for Apply,
        // as settingsFlags still being 0 shows.
        assertEquals(4, activity.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        ((SeekBar) dialog.findViewById(R.id.sbAlarmTimeLimit)).setProgress(45);
        assertEquals(activity.getString(R.string.alarmtimelimit) + "(45s)", text(dialog, R.id.tvAlarmTimeLimit));
        assertEquals(0, activity.settingsFlags);

        dialog.findViewById(R.id.btnApply).performClick();
        assertFalse(dialog.isShowing());
        // The four toggles that turned Yes give flags 2, 4, 8 and 32; the refused boot toggle adds
        // nothing.
        assertEquals(2 | 4 | 8 | 32, activity.settingsFlags);
        assertEquals(sound, activity.alarmUri);
        assertEquals(45, activity.alarmTimeoutSec);
        assertEquals(4, activity.alarmVolume);
        assertEquals(0xA0000000, ((ColorDrawable) activity.findViewById(R.id.vDimming).getBackground()).getColor());
        // With flag 32 on, lastHour holds the 24-hour value after the next tick.
        ClockApp.run(1500);
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), activity.lastHour);

        dialog = open(activity);
        // Dragging the volume on a later open plays the sound until it is let go.
        SeekBar volume = dialog.findViewById(R.id.sbAlarmVolume);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(volume).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(volume);
        // mediaPlayer is the dialog's player for the chosen sound, playing only while the slider
        // is held.
        MediaPlayer preview = ((ExtraSettingsDialog) dialog).mediaPlayer;
        assertTrue(preview.isPlaying());
        drag.onStopTrackingTouch(volume);
        assertFalse(preview.isPlaying());
        // 24-hour is toggled and then cancelled, so the flags still hold 32.
        dialog.findViewById(R.id.btn24Hour).performClick();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2 | 4 | 8 | 32, activity.settingsFlags);
    }
}
