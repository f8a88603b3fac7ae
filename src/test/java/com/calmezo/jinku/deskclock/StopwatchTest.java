/*
 * Runs the stopwatch dialog against real time: a double tap on the seconds image opens it, and its
 * elapsed text is read and compared after sleeping and running the looper. The default time zone
 * is changed for the test and put back afterwards, because that setting is shared by the whole
 * JVM.
 */
package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import app.clock.ui.StopwatchDialog;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The elapsed time in milliseconds, read from its "mm:ss:SSS" text. */
    private static int elapsed(StopwatchDialog dialog) {
        String[] parts = ((TextView) dialog.findViewById(R.id.tvElapse)).getText().toString().split(":");
        // For "01:02:345" this gives (1 * 60 + 2) * 1000 + 345 = 62345.
        return (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 1000 + Integer.parseInt(parts[2]);
    }

    /** Lets real time pass, and the looper with it. */
    private static void pass(long ms) throws InterruptedException {
        // The sleep moves the wall clock; the short run then lets the dialog redraw its text.
        Thread.sleep(ms);
        ClockApp.run(20);
    }

    @Test
    public void runsStopsLapsResetsAndCloses() throws Exception {
        // A zone half an hour off a whole hour from UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        MainActivity activity = ClockApp.start().get();
        // A single tap does nothing; the second tap, close after it, opens the dialog.
        activity.findViewById(R.id.ivSec).performClick();
        assertNull(activity.stopwatchDialog);
        activity.findViewById(R.id.ivSec).performClick();
        StopwatchDialog dialog = activity.stopwatchDialog;
        assertTrue(dialog.isShowing());

        pass(300);
        int first = elapsed(dialog);
        // Readings are checked only as lower bounds, since a sleep and a looper run may take
        // longer than asked.
        assertTrue(first >= 300);
        pass(100);
        assertTrue(elapsed(dialog) >= first + 100);

        // Tapping the time stops it, tapping again runs it on.
        dialog.findViewById(R.id.tvElapse).performClick();
        pass(30);
        // The 30 ms pause lets the stopped reading settle before it is compared with one taken 200
        // ms later.
        int stopped = elapsed(dialog);
        pass(200);
        assertEquals(stopped, elapsed(dialog));
        dialog.findViewById(R.id.tvElapse).performClick();
        pass(100);
        assertTrue(elapsed(dialog) >= stopped + 200);

        dialog.findViewById(R.id.btnRecode).performClick();
        pass(50);
        dialog.findViewById(R.id.btnRecode).performClick();
        assertEquals(2, dialog.elapsedList.size());
        // The fields are zero-padded, so string order is time order: the first entry is the later
        // lap, and the 00:0 prefix shows that no half-hour zone offset got into it.
        assertTrue(dialog.elapsedList.get(0).compareTo(dialog.elapsedList.get(1)) > 0);
        assertTrue(dialog.elapsedList.get(0).startsWith("00:0"));
        dialog.findViewById(R.id.btnReset).performClick();
        assertEquals(0, dialog.elapsedList.size());

        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // Closing leaves one entry in elapsedList.
        assertEquals(1, dialog.elapsedList.size());

        // The next double tap shows the same stopwatch, timing again from zero.
        Thread.sleep(250);
        // After 250 ms this tap no longer pairs with the earlier ones, so only the second tap
        // shows the dialog again.
        activity.findViewById(R.id.ivSec).performClick();
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.ivSec).performClick();
        assertSame(dialog, activity.stopwatchDialog);
        assertTrue(dialog.isShowing());
        pass(50);
        // Timing starts again from zero, so the reading stays under a second.
        assertTrue(elapsed(dialog) < 1000);
    }
}
