/*
 * Drives the alarm flow through MainActivity's real views. The alarm button opens the list dialog,
 * and Add or a row tap opens a ClockDialog. The tests check row labels, stored codes and
 * preferences, erasing, the on/off switch and an alarm that rings, counts down and closes. Dialogs
 * are found with ShadowDialog.getLatestDialog, so the click that opens one must come first.
 */
package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import app.clock.ui.ClockDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    private static String row(ListView list, int i) {
        // getChildAt counts laid-out rows only, so the row must be laid out and visible.
        return ((TextView) list.getChildAt(i).findViewById(R.id.tvAlarm)).getText().toString();
    }

    private static void setClock(int hour, int minute, int... days) {
        // Takes the most recently shown dialog, which must be the ClockDialog the last click
        // opened.
        Dialog clock = ShadowDialog.getLatestDialog();
        assertTrue(clock instanceof ClockDialog);
        TimePicker picker = clock.findViewById(R.id.tpAlarm);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        // All toggles are cleared first, so only the listed days (0 Sunday to 6 Saturday) end up
        // on.
        for (int i = 0; i < 7; i++)
            ((ToggleButton) clock.findViewById(ClockDialog.DAY_IDS[i])).setChecked(false);
        for (int d : days)
            ((ToggleButton) clock.findViewById(ClockDialog.DAY_IDS[d])).setChecked(true);
        clock.findViewById(R.id.btnSet).performClick();
        ClockApp.run(100);
        assertFalse(clock.isShowing());
    }

    @Test
    public void addAndEditThroughTheClockDialog() {
        MainActivity activity = ClockApp.start().get();
        activity.findViewById(R.id.ibtnAlarm).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.btnAdd).performClick();
        // All seven days make 0x7f in the day bits. Days 1 and 5 are Monday and Friday, shown as
        // -M---F-.
        setClock(7, 30, 0, 1, 2, 3, 4, 5, 6);
        list.findViewById(R.id.btnAdd).performClick();
        setClock(21, 5, 1, 5);
        ListView rows = list.findViewById(R.id.lvAlarmList);
        assertEquals("7:30 AM, every day", row(rows, 0));
        assertEquals("9:05 PM, -M---F-", row(rows, 1));

        // Editing the first row gives the dialog its code and replaces that entry.
        rows.getChildAt(0).performClick();
        ClockDialog clock = (ClockDialog) ShadowDialog.getLatestDialog();
        // The dialog got the first row's code: 0x7f0000 | 730 is 7:30 every day.
        assertEquals(0x7f0000 | 730, clock.alarmCode);
        setClock(0, 0);
        assertEquals("12:00 AM, Off", row(rows, 0));

        String saved = activity.getSharedPreferences(activity.getString(R.string.configname), Context.MODE_PRIVATE)
                .getString(activity.getString(R.string.keyAlarmTime), null);
        // Entry 0 of the stored list is the on/off switch, not a row, so rows start at entry 1.
        // Here they are 0 (0:00, no days) and 21:05 on Monday and Friday, 0x22 << 16 | 2105.
        assertEquals("0;0;" + ((0x22 << 16) | 2105) + ";", saved);
    }

    @Test
    public void eraseOneAndEraseAll() {
        MainActivity activity = ClockApp.start().get();
        // These go behind entry 0, so the list shows three rows, for 7, 8 and 9 o'clock.
        activity.alarmStore.alarms.addAll(Arrays.asList(0x7f0000 | 700, 0x7f0000 | 800, 0x7f0000 | 900));
        activity.findViewById(R.id.ibtnAlarm).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ClockApp.run(100);
        ListView rows = list.findViewById(R.id.lvAlarmList);

        // Erasing row 1 removes entry 2, the 8:00 code, once confirmed; the confirmation shows it
        // as AM 8:00.
        rows.getChildAt(1).findViewById(R.id.btnErase).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AM 8:00", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClockApp.run(100);
        assertEquals(Arrays.asList(0, 0x7f0000 | 700, 0x7f0000 | 900), activity.alarmStore.alarms);
        assertEquals(2, rows.getAdapter().getCount());

        list.findViewById(R.id.btnEraseAll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClockApp.run(100);
        // Erase all keeps entry 0, the switch.
        assertEquals(Arrays.asList(0), activity.alarmStore.alarms);
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void onOffFlipsTheSwitchLabelAndIcon() {
        MainActivity activity = ClockApp.start().get();
        activity.findViewById(R.id.ibtnAlarm).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        TextView onOff = list.findViewById(R.id.btnOnOffAlarm);
        assertEquals(activity.getString(R.string.disable), onOff.getText().toString());

        onOff.performClick();
        // Each click flips entry 0 between 0 and 1 and swaps the label and the main alarm button's
        // icon with it.
        assertEquals(1, (int) activity.alarmStore.alarms.get(0));
        assertEquals(activity.getString(R.string.enable), onOff.getText().toString());
        assertEquals(R.drawable.ic_alarm, shadowOf(((android.widget.ImageButton) activity.findViewById(R.id.ibtnAlarm))
                .getDrawable()).getCreatedFromResId());

        onOff.performClick();
        assertEquals(0, (int) activity.alarmStore.alarms.get(0));
        assertEquals(R.drawable.ic_alarm_off, shadowOf(((android.widget.ImageButton) activity.findViewById(R.id.ibtnAlarm))
                .getDrawable()).getCreatedFromResId());
    }

    /** Sleeps until 50 ms past the next whole minute, then lets the clock run until it rings. */
    private static Dialog waitForAlarm(MainActivity activity) throws InterruptedException {
        Dialog before = activity.alarmDialog;
        // At 12:00:40.300, for instance, the remainder is 40,300 ms, so the sleep of 19,750 ms
        // ends at 12:01:00.050.
        Thread.sleep(60000 - System.currentTimeMillis() % 60000 + 50);
        // Up to 30 steps of 50 ms (1.5 s of app clock), stopping once alarmDialog is a different
        // object, so a second ring is told apart from the first.
        for (int i = 0; i < 30 && activity.alarmDialog == before; i++)
            ClockApp.run(50);
        return activity.alarmDialog;
    }

    @Test
    public void alarmRingsCountsDownAndCloses() throws Exception {
        // The alarms are set for the next two minutes, so setting up must not cross a minute.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 55)
            Thread.sleep(6000);
        MainActivity activity = ClockApp.start().get();
        activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // Alarm stream 3 and music stream 6 are what must come back afterwards. 5 is the level the
        // ringing alarm sets, and 3 is the countdown length.
        activity.alarmVolume = 5;
        activity.alarmTimeoutSec = 3;

        activity.findViewById(R.id.ibtnAlarm).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // Flips the switch entry to 1 before the alarms are added.
        list.findViewById(R.id.btnOnOffAlarm).performClick();
        Calendar at = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            // The alarms go at now + 1 and now + 2 minutes, on every day, so the weekday cannot
            // keep them from ringing.
            at.add(Calendar.MINUTE, 1);
            list.findViewById(R.id.btnAdd).performClick();
            setClock(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 0, 1, 2, 3, 4, 5, 6);
        }
        list.findViewById(R.id.btnClose).performClick();

        // The first alarm rings, speaks, raises the alarm volume and starts counting down; its
        // button stops it at once and puts the volumes back.
        Dialog ringing = waitForAlarm(activity);
        assertTrue(ringing.isShowing());
        assertTrue(shadowOf(activity.alarmStore.tts).getLastSpokenText().startsWith("it's "));
        assertEquals(5, activity.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        TextView message = ringing.findViewById(R.id.tvAlarmMessage);
        assertEquals(activity.getString(R.string.alarmmsg, 3), message.getText().toString());
        ClockApp.run(1000);
        // One second of app clock takes the countdown from 3 to 2.
        assertEquals(activity.getString(R.string.alarmmsg, 2), message.getText().toString());
        assertTrue(activity.alarmPlayer.isPlaying());
        ringing.findViewById(R.id.btnClose).performClick();
        assertFalse(ringing.isShowing());
        assertNull(activity.alarmPlayer);
        assertEquals(3, activity.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(6, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The second one closes when its countdown ends.
        ringing = waitForAlarm(activity);
        message = ringing.findViewById(R.id.tvAlarmMessage);
        // The second ring shows 2, then 1, after the first two seconds while still open, and
        // closes itself after the third.
        for (int left = 2; left > 0; left--) {
            ClockApp.run(1000);
            assertEquals(activity.getString(R.string.alarmmsg, left), message.getText().toString());
            assertTrue(ringing.isShowing());
        }
        ClockApp.run(1000);
        assertFalse(ringing.isShowing());
        // Closing by timeout also releases the player, as the button did.
        assertNull(activity.alarmPlayer);
    }
}
