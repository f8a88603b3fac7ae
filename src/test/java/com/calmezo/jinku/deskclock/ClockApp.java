/*
 * Test helpers for this package. start launches MainActivity through the launcher intent after
 * faking a battery and an alarm sound; run advances the paused main looper.
 */
package com.calmezo.jinku.deskclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Starts the clock as the launcher does, on a device with a battery and an alarm sound. */
final class ClockApp {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's sticky battery broadcast: level in percent, plugged 0 on battery. */
    static Intent battery(int level, int plugged) {
        // With scale 100, level reads directly as a percentage.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged);
    }

    /** A sound the device's media player can open. */
    static Uri sound(int id) {
        Uri sound = Uri.parse("content://media/internal/audio/media/" + id);
        // Registers a 60,000 ms sound with no preparation delay, so the shadow media player can
        // open this URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return sound;
    }

    static ActivityController<MainActivity> start() {
        // Both are set before the activity is built, so they are already in place when it starts.
        context().sendStickyBroadcast(battery(80, 0));
        Settings.System.putString(context().getContentResolver(), Settings.System.ALARM_ALERT, sound(7).toString());
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Lets the main looper run for the given milliseconds of the app's clock. */
    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
