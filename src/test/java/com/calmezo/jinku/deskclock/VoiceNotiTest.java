/*
 * Exercises the voice notification feature: the hour dialog edits a copy of the per-hour bit masks
 * that only Apply copies into alarmStore, saves to preferences and turns into an alarm; that
 * alarm's broadcast makes the receiver speak the time under a wake lock and schedule the next
 * slot. Double taps on the time or date images speak at once through alarmStore's speech engine,
 * in 24- or 12-hour form according to settings flag 0x20.
 */
package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.clock.ui.VoiceNotiDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceNotiTest {

    /**
     * Opens the dialog from the voice button, runs the app for 100 ms so it shows, and takes it as
     * Robolectric's latest dialog.
     */
    private static VoiceNotiDialog open(MainActivity activity) {
        activity.findViewById(R.id.ibtnVoiceNoti).performClick();
        ClockApp.run(100);
        return (VoiceNotiDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Shadow of the app's AlarmManager, whose list holds the alarms that were scheduled.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) ClockApp.context().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void dialogEditsTheMasksAndApplySchedules() {
        MainActivity activity = ClockApp.start().get();
        VoiceNotiDialog dialog = open(activity);
        View row = ((ListView) dialog.findViewById(R.id.lvTimeList)).getChildAt(0);

        row.findViewById(R.id.btnEnableVoiceNotify).performClick();
        // btnEnableVoiceNotify turns an empty hour into 0x0003.
        assertEquals(0x0003, dialog.hourFlags[0]);
        assertEquals("Yes", ((Button) row.findViewById(R.id.btnEnableVoiceNotify)).getText().toString());
        row.findViewById(R.id.btnMin15).performClick();
        row.findViewById(R.id.btnMin55).performClick();
        row.findViewById(R.id.btnEnableDate).performClick();
        // 0x3013 is 0x0003 plus 0x10 from btnMin15, 0x1000 from btnMin55 and 0x2000 from
        // btnEnableDate; a second click on btnMin55 takes its bit off again.
        assertEquals(0x3013, dialog.hourFlags[0]);
        row.findViewById(R.id.btnMin55).performClick();
        assertEquals(0x2013, dialog.hourFlags[0]);
        row.findViewById(R.id.btnMin).performClick();
        // btnMin sets every bit up to 0x3FFF; a second click clears the minute bits back to
        // 0x2003, keeping the low pair and the date bit.
        assertEquals(0x3FFF, dialog.hourFlags[0]);
        row.findViewById(R.id.btnMin).performClick();
        assertEquals(0x2003, dialog.hourFlags[0]);
        row.findViewById(R.id.btnEnableVoiceNotify).performClick();
        // Turning the hour off clears only bit 0, leaving 0x2002.
        assertEquals(0x2002, dialog.hourFlags[0]);

        dialog.findViewById(R.id.btnOnOffAllHours).performClick();
        // The all-hours button sets bit 0 where it was clear and gives empty hours 0x0003; the
        // all-date and all-minutes buttons then add their bits to every hour.
        assertEquals(0x2003, dialog.hourFlags[0]);
        assertEquals(0x0003, dialog.hourFlags[5]);
        dialog.findViewById(R.id.btnOnOffAllDate).performClick();
        assertEquals(0x2003, dialog.hourFlags[5]);
        dialog.findViewById(R.id.btnOnOffAllMins).performClick();
        assertEquals(0x3FFF, dialog.hourFlags[5]);
        // Always-notify changes its label here; it shows as 0x10 in settingsFlags only after
        // Apply.
        dialog.findViewById(R.id.btnAlwaysNoti).performClick();
        assertEquals(activity.getString(R.string.alwaysVoiceNoti),
                ((Button) dialog.findViewById(R.id.btnAlwaysNoti)).getText().toString());
        // Nothing reaches the clock before apply.
        assertEquals(0, activity.alarmStore.hourMask[5]);

        // Cleared so that the next alarm peeked at is the one Apply schedules.
        alarms().getScheduledAlarms().clear();
        dialog.findViewById(R.id.btnApply).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(dialog.hourFlags, activity.alarmStore.hourMask);
        assertEquals(0x10, activity.settingsFlags & 0x10);
        String saved = activity.getSharedPreferences(activity.getString(R.string.configname), 0)
                .getString(activity.getString(R.string.keyVoiceNoti), null);
        // 16383 is 0x3FFF, so the saved text starts with its tag, then hours 0 and 1.
        assertTrue(saved.startsWith("voiceNotiList;16383;16383;"));
        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        long wait = next.getTriggerAtMs() - System.currentTimeMillis();
        // With every hour and every minute slot on, the next slot is at most five minutes away;
        // RTC_WAKEUP lets it fire while the device sleeps.
        assertTrue(wait > 0 && wait <= 5 * 60 * 1000);
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());

        // Cancel leaves everything as it was, always-notify included.
        dialog = open(activity);
        // Both changes made in this opening are dropped by Cancel.
        dialog.findViewById(R.id.btnOnOffAllHours).performClick();
        dialog.findViewById(R.id.btnAlwaysNoti).performClick();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0x3FFF, activity.alarmStore.hourMask[5]);
        assertEquals(0x10, activity.settingsFlags & 0x10);
    }

    @Test
    public void scheduledSlotSpeaksTheTimeAndSchedulesTheNext() throws Exception {
        MainActivity activity = ClockApp.start().get();
        VoiceNotiDialog dialog = open(activity);
        // Every hour is turned on so that Apply schedules an alarm.
        dialog.findViewById(R.id.btnOnOffAllHours).performClick();
        dialog.findViewById(R.id.btnApply).performClick();
        ShadowAlarmManager.ScheduledAlarm slot = alarms().getNextScheduledAlarm();

        // The alarm's broadcast reaches Receiver_Alarm, which holds a wake lock while it speaks.
        slot.operation.send();
        // Sending the alarm's pending intent delivers its broadcast; running the looper lets the
        // receiver handle it.
        ClockApp.run(0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reporting SUCCESS to the engine's init listener is what lets the receiver go on to
        // speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ClockApp.run(150);
        String spoken = shadowOf(tts).getLastSpokenText();
        int hour = Calendar.getInstance().get(Calendar.HOUR);
        // The spoken hour uses the 12-hour form, with 12 for hour 0.
        assertTrue(spoken, spoken.contains("it's " + (hour == 0 ? 12 : hour)));
        ClockApp.run(200);
        // By 200 ms later the engine is shut down, the wake lock is released and the next slot is
        // scheduled.
        assertTrue(shadowOf(tts).isShutdown());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void doubleTapSpeaksTimeOrDateAndTime() throws Exception {
        // Started with "24 hours" on, the clock screen speaks the 24-hour form.
        ClockApp.context().getSharedPreferences(ClockApp.context().getString(R.string.configname), 0)
                .edit().putInt(ClockApp.context().getString(R.string.keySettings), 0x20).commit();
        MainActivity activity = ClockApp.start().get();
        View time = activity.findViewById(R.id.ivTime);
        View date = activity.findViewById(R.id.ivDate);
        ShadowTextToSpeech tts = shadowOf(activity.alarmStore.tts);

        // One tap speaks nothing; a second tap close after it speaks.
        time.performClick();
        assertNull(tts.getLastSpokenText());
        time.performClick();
        Calendar now = Calendar.getInstance();
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().matches(
                "it's " + now.get(Calendar.HOUR_OF_DAY) + "(:\\d+| o'clock) now\\."));

        tts.clearLastSpokenText();
        Thread.sleep(250);
        // The 250 ms sleep above keeps these taps from pairing with the time taps.
        date.performClick();
        assertNull(tts.getLastSpokenText());
        date.performClick();
        String weekday = new SimpleDateFormat("EEEE", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // The date form starts with the weekday in the default locale and then gives the time
        // after ". And, it's ".
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().startsWith(weekday + ", "));
        assertTrue(tts.getLastSpokenText().contains(". And, it's "));

        // After "24 hours" is turned off and applied, the 12-hour form with AM/PM is spoken.
        activity.findViewById(R.id.ibtnSettings).performClick();
        activity.gearDialog.findViewById(R.id.btnExtraSettings).performClick();
        activity.extraSettingsDialog.findViewById(R.id.btn24Hour).performClick();
        // Apply clears 0x20 at once, so the next double tap uses the 12-hour form.
        activity.extraSettingsDialog.findViewById(R.id.btnApply).performClick();
        time.performClick();
        time.performClick();
        now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR);
        String meridian = new SimpleDateFormat("a", Locale.getDefault()).format(now.getTime());
        // A space separates the minute part from the AM/PM marker, as in "it's 3:30 PM now.".
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().matches(
                "it's " + (hour == 0 ? 12 : hour) + "(:\\d+ | o'clock )" + meridian + " now\\."));
    }
}
