/*
 * Checks what the app starts without the user: on boot, on plugging in, and from the
 * chargingSensor job. Each test writes the settings flags and voice masks, sends a broadcast and
 * runs the looper. It then looks for a started activity, a pending AlarmManager alarm and job
 * 9746735.
 */
package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BackgroundStartsTest {

    private static void settings(int flags) {
        Context context = ClockApp.context();
        // commit writes synchronously, so the receiver sees these values. 3 for every hour is the
        // enable bit plus the :00 slot, which gives the voice notice a slot every hour.
        context.getSharedPreferences(context.getString(R.string.configname), 0).edit()
                .putInt(context.getString(R.string.keySettings), flags)
                .putString(context.getString(R.string.keyVoiceNoti), "voiceNotiList;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;3;")
                .commit();
    }

    private static void broadcast(String action) {
        ClockApp.context().sendBroadcast(new Intent(action));
        // Delivery to receivers goes through the main looper, so the looper runs once before
        // anything is checked.
        ClockApp.run(0);
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static JobScheduler jobs() {
        return (JobScheduler) ClockApp.context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static boolean alarmSet() {
        return shadowOf((AlarmManager) ClockApp.context().getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm() != null;
    }

    private static void assertClockStarted() {
        Intent started = app().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // A start from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void bootStartsWhatItsBitsAsk() {
        settings(0);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(app().getNextStartedActivity());
        assertFalse(alarmSet());
        assertNull(jobs().getPendingJob(9746735));

        // With 1 | 2 | 16, boot starts the clock, schedules an alarm and queues a job that needs
        // charging; the cable test below ties bit 2 to starting the clock.
        settings(1 | 2 | 16);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertClockStarted();
        assertTrue(alarmSet());
        JobInfo job = jobs().getPendingJob(9746735);
        assertEquals(chargingSensor.class.getName(), job.getService().getClassName());
        assertTrue(job.isRequireCharging());
    }

    @Test
    public void cableStartsTheClockWithBit2() {
        settings(0);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(app().getNextStartedActivity());
        settings(2);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertClockStarted();
    }

    @Test
    public void chargingJobStartsTheClockWhenChargingBegins() {
        chargingSensor job = Robolectric.setupService(chargingSensor.class);
        // Plugged 0 means on battery. The job then leaves the clock alone, queues itself again
        // after at least 2000 ms and reports itself finished.
        ClockApp.context().sendStickyBroadcast(ClockApp.battery(50, 0));
        job.onStartJob(null);
        assertNull(app().getNextStartedActivity());
        JobInfo again = jobs().getPendingJob(9746735);
        assertEquals(2000, again.getMinLatencyMillis());
        assertTrue(shadowOf(job).getIsJobFinished());

        // Plugged 2 is BatteryManager.BATTERY_PLUGGED_USB; charging starts the clock and leaves no
        // job pending.
        ClockApp.context().sendStickyBroadcast(ClockApp.battery(50, 2));
        job.onStartJob(null);
        assertClockStarted();
        assertNull(jobs().getPendingJob(9746735));
    }
}
