/*
 * Checks VoiceNotifier on its own under Robolectric. It covers how findNextAlarm picks the next
 * alarm from packed codes, which five-minute slot scheduleAlarm hands to the shadow AlarmManager,
 * and how loadSettings reads both stored forms of the hour masks.
 */
package app.clock.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

/** The rules the alarms and the spoken slots rest on. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotifierTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void nextAlarmSkipsThisMinuteAndOtherDays() {
        VoiceNotifier notifier = new VoiceNotifier(context);
        // Code 1 is 0:01 with no day bits, which never rings, so there is no next alarm.
        notifier.alarms.add(1);
        notifier.findNextAlarm();
        assertEquals(-1, notifier.nextHour);

        Calendar now = Calendar.getInstance();
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Calendar numbers Sunday 1 to Saturday 7, so 0x80 >> it gives Sunday 0x40 and Saturday
        // 0x01, the same day bits ClockDialog uses.
        int today = 0x80 >> now.get(Calendar.DAY_OF_WEEK);
        // Today at this very minute is passed; tomorrow's 0:00 is next, though listed later.
        notifier.alarms.add(today << 16 | now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE));
        // Alone, it comes again on the same weekday a week later.
        Calendar nextWeek = (Calendar) now.clone();
        nextWeek.add(Calendar.DAY_OF_YEAR, 7);
        notifier.findNextAlarm();
        assertEquals(nextWeek.get(Calendar.DAY_OF_YEAR), notifier.nextDay);
        notifier.alarms.add((0x80 >> tomorrow.get(Calendar.DAY_OF_WEEK)) << 16);
        notifier.findNextAlarm();
        assertEquals(0, notifier.nextHour);
        assertEquals(0, notifier.nextMinute);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), notifier.nextDay);
        // The year check catches a wrap past the last day of the year.
        assertEquals(tomorrow.get(Calendar.YEAR), notifier.nextYear);
    }

    @Test
    public void spokenSlotIsTheNextFiveMinutesStrictlyAfterNow() {
        VoiceNotifier notifier = new VoiceNotifier(context);
        // 0x1FFF turns on every hour with all twelve slots.
        Arrays.fill(notifier.hourMask, 0x1FFF);
        notifier.scheduleAlarm();
        assertTrue(notifier.alarmSet);

        Calendar expected = Calendar.getInstance();
        int minute = expected.get(Calendar.MINUTE);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        // At minute 23, 23 / 5 + 1 = 5 gives :25. At minute 25 exactly it gives :30, never the
        // current minute.
        expected.add(Calendar.MINUTE, (minute / 5 + 1) * 5);
        long trigger = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().getTriggerAtMs();
        // Both sides are cut to whole minutes, which drops the milliseconds that expected keeps
        // from now.
        assertEquals(expected.getTimeInMillis() / 60000, trigger / 60000);

        notifier.cancelAlarm();
        assertFalse(notifier.alarmSet);
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void masksLoadFromBothStoredForms() {
        VoiceNotifier notifier = new VoiceNotifier(context);
        String[] old = new String[48];
        Arrays.fill(old, "-");
        old[0] = old[1] = old[24] = "+";
        // The old form is 48 marks. As the assertions show, marks 0 to 23 give hour i the mask
        // 0x0003, and marks 24 to 47 add 0x2000 to hour i - 24.
        notifier.loadSettings(String.join(";", old));
        assertEquals(0x2003, notifier.hourMask[0]);
        assertEquals(0x0003, notifier.hourMask[1]);
        assertEquals(0, notifier.hourMask[2]);

        // The newer form stores each hour's mask as a number after the name.
        notifier.loadSettings("voiceNotiList;1;2;3;4;5;6;7;8;9;10;11;12;13;14;15;16;17;18;19;20;21;22;23;24;");
        assertEquals(24, notifier.hourMask[23]);
        // null leaves every mask at 0.
        notifier.loadSettings(null);
        assertEquals(0, notifier.hourMask[0]);
    }
}
