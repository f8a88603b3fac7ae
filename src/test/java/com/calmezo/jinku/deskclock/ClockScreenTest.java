/*
 * Drives the clock screen through ClockApp's start and run helpers and checks what it draws and
 * keeps: the face images and battery readout, the rotation lock button, settings that survive a
 * finish and a fresh start, closing on unplug under flag 4, and the ad-retry warning dialog. Each
 * test starts its own activity and reads its public fields and views directly, so the assertions
 * depend on those field names and resource ids staying as they are.
 */
package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ClockScreenTest {

    /**
     * Returns the drawable resource id that Robolectric recorded when the ImageView's drawable was
     * made, so the icon choice can be compared with an R.drawable id.
     */
    private static int icon(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Scans every pixel for opaque white (-1, the colour the text parts start with), so true means
     * something was rendered into the bitmap; the tests that call it run in native graphics mode
     * so the pixels are real.
     */
    private static boolean drawn(MainActivity activity, int id) {
        Bitmap b = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == 0xFFFFFFFF) return true;
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceAndBattery() {
        MainActivity activity = ClockApp.start().get();
        // Runs the app for 1.5 s so a tick has drawn the face before the pixels and the last hour
        // and minute are read.
        ClockApp.run(1500);
        for (int id : new int[]{R.id.ivDate, R.id.ivTime, R.id.ivAMPM, R.id.ivSec})
            assertTrue(drawn(activity, id));
        // The 24-hour flag is off at start, so hour 0 reads as 12: at 00:40 or 12:40 lastHour is
        // 12.
        int hour = Calendar.getInstance().get(Calendar.HOUR);
        assertEquals(hour == 0 ? 12 : hour, activity.lastHour);
        assertEquals(Calendar.getInstance().get(Calendar.MINUTE), activity.lastMinute);
        // 80% is the level the freshly started app shows before any broadcast in this test.
        assertEquals("80%", ((TextView) activity.findViewById(R.id.tvBattery)).getText().toString());
        assertEquals(R.drawable.ic_battery_80, icon(activity, R.id.ivBattery));

        // Level 93 with the second argument 1 (plugged) picks the charging icon of the 90 band.
        activity.sendBroadcast(ClockApp.battery(93, 1));
        ClockApp.run(0);
        assertEquals("93%", ((TextView) activity.findViewById(R.id.tvBattery)).getText().toString());
        assertEquals(R.drawable.ic_battery_charging_90, icon(activity, R.id.ivBattery));
        // Unplugged without flag 4, the clock stays.
        activity.sendBroadcast(ClockApp.battery(25, 0));
        ClockApp.run(0);
        // 25 unplugged falls to the 20 icon, just as 93 fell to 90.
        assertEquals(R.drawable.ic_battery_20, icon(activity, R.id.ivBattery));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rotationLock() {
        MainActivity activity = ClockApp.start().get();
        activity.findViewById(R.id.ibtnRotate).performClick();
        // 0x40 is the rotation lock bit: setting it asks for sensor portrait and swaps the icon,
        // and a second click clears it and goes back to free sensor rotation.
        assertEquals(0x40, activity.settingsFlags);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_screen_lock_rotation, icon(activity, R.id.ibtnRotate));
        activity.findViewById(R.id.ibtnRotate).performClick();
        assertEquals(0, activity.settingsFlags);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_screen_rotation, icon(activity, R.id.ibtnRotate));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsComeBackOnTheNextStart() throws Exception {
        // A 30x10 PNG becomes the landscape background; turned by the landscape rotation of 90, it
        // should load 10 pixels wide on the next start.
        File picture = File.createTempFile("land", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri sound = ClockApp.sound(3);
        ActivityController<MainActivity> started = ClockApp.start();
        MainActivity first = started.get();
        // Every value set here is expected back from the next start, which must read what the
        // first activity stored while it finished and was destroyed.
        first.settingsFlags = 1 | 4 | 8 | 0x20 | 0x40 | 0x100;
        first.textWidthScale = 0.8f;
        first.textHeightScale = 1.3f;
        first.textPosYScale = 0.9f;
        // A chosen font file that is gone by the next start.
        first.fontStyleIdx = -1;
        first.fontTtfPath = "/system/fonts/Clock.ttf";
        first.textColors[2] = 0xFF00FF00;
        first.backgroundColor = 0x40102030;
        first.blurRadius = 3.0f;
        first.alarmTimeoutSec = 12;
        first.alarmVolume = 6;
        first.alarmUri = sound;
        first.portraitBgPath = null;
        first.landscapeBgPath = picture.getPath();
        first.landscapeRotation = 90;
        first.portraitRotation = 270;
        first.alarmStore.alarms.clear();
        first.alarmStore.alarms.addAll(Arrays.asList(1, 0x7f0000 | 730, 0x220000 | 2105));
        first.alarmStore.hourMask[7] = 0x2013;
        first.alarmStore.hourMask[23] = 0x0003;
        // The second finish checks that a repeated call leaves the activity finishing without an
        // error.
        first.finish();
        first.finish();
        assertTrue(first.isFinishing());
        // Once destroyed, no clock tick is left queued (posted runnables are messages 0).
        started.pause().stop().destroy();
        assertFalse(first.handler.hasMessages(0));

        MainActivity next = ClockApp.start().get();
        // Bits 1 and 2 are dropped on API 29 and up.
        assertEquals(4 | 8 | 0x20 | 0x40 | 0x100, next.settingsFlags);
        assertEquals(0.8f, next.textWidthScale, 0);
        assertEquals(1.3f, next.textHeightScale, 0);
        assertEquals(0.9f, next.textPosYScale, 0);
        assertEquals(-1, next.fontStyleIdx);
        assertEquals("/system/fonts/Clock.ttf", next.fontTtfPath);
        // Only part 2's colour was changed; the other parts stay -1, opaque white.
        assertArrayEquals(new int[]{-1, -1, 0xFF00FF00, -1}, next.textColors);
        assertEquals(0x40102030, next.backgroundColor);
        assertEquals(3.0f, next.blurRadius, 0);
        assertEquals(12, next.alarmTimeoutSec);
        assertEquals(6, next.alarmVolume);
        assertEquals(sound, next.alarmUri);
        assertNull(next.portraitBgPath);
        assertNull(next.portraitBg);
        assertEquals(picture.getPath(), next.landscapeBgPath);
        assertEquals(90, next.landscapeRotation);
        assertEquals(270, next.portraitRotation);
        // The 30x10 picture, turned 90 degrees, comes back 10 pixels wide.
        assertEquals(10, next.landscapeBg.getWidth());
        assertEquals(Arrays.asList(1, 0x7f0000 | 730, 0x220000 | 2105), next.alarmStore.alarms);
        assertArrayEquals(first.alarmStore.hourMask, next.alarmStore.hourMask);
        assertEquals(R.drawable.ic_alarm, icon(next, R.id.ibtnAlarm));
        // Flag 8, restored with the others, shows the dimming layer at 0xA0000000.
        assertEquals(0xA0000000, ((android.graphics.drawable.ColorDrawable) next.findViewById(R.id.vDimming).getBackground()).getColor());
    }

    @Test
    public void unpluggingClosesWithFlag4() {
        MainActivity activity = ClockApp.start().get();
        // Flag 4 makes an unplug close the screen.
        activity.settingsFlags |= 4;
        // The plugged broadcast comes first, so the unplug that follows is a change away from
        // charging; being plugged by itself must not close the screen.
        activity.sendBroadcast(ClockApp.battery(80, 1));
        ClockApp.run(0);
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(ClockApp.battery(80, 0));
        ClockApp.run(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedAdsAreRetriedAndWarnedOf() {
        MainActivity activity = ClockApp.start().get();
        // After 7 s one tick is counted with an ad load still pending; 11 s later there are two.
        ClockApp.run(7000);
        assertEquals(1, activity.tickCount);
        assertTrue(activity.adLoadPending);
        ClockApp.run(11000);
        assertEquals(2, activity.tickCount);

        // Ticks come at least 200 ms apart, so the warning is seen before the next tick.
        for (int i = 0; i < 80000 && activity.warningDialog == null; i++)
            ClockApp.run(100);
        // The loop above runs at most 80000 steps of 100 ms, about 8000 s of app time, and stops
        // as soon as warningDialog is set; showing the warning resets tickCount to 0.
        AlertDialog warning = activity.warningDialog;
        assertTrue(warning.isShowing());
        assertEquals(0, activity.tickCount);
        assertEquals(activity.getString(R.string.networkError), shadowOf(warning).getMessage().toString());
        // The positive button dismisses the warning and clears the activity's reference to it.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClockApp.run(0);
        assertFalse(warning.isShowing());
        assertNull(activity.warningDialog);
    }
}
