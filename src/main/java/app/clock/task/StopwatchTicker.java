/*
 * Runs one of two jobs, chosen by the constructor used. Kind 0 clears MainActivity's adLoadPending
 * and loads its banner ad. Kind 1 redraws StopwatchDialog's elapsed time and posts itself again on
 * the dialog's handler every 10 ms while the dialog's running flag is true.
 */
package app.clock.task;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.MainActivity;
import com.calmezo.jinku.deskclock.R;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.TimeZone;

import app.clock.ui.StopwatchDialog;

/**
 * kind 0 is the delayed ad load of MainActivity; kind 1 shows the stopwatch's elapsed time and
 * runs again every 10 ms while it runs.
 */
public final class StopwatchTicker implements Runnable {
    public final int kind;
    public final Object target;

    public StopwatchTicker(MainActivity activity) {
        kind = 0;
        target = activity;
    }

    public StopwatchTicker(StopwatchDialog dialog) {
        kind = 1;
        target = dialog;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final void run() {
        // Any kind but 0 takes the default branch, so there target is cast to StopwatchDialog.
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // A later scheduleAdLoad may queue the next load from here on.
                activity.adLoadPending = false;
                ((AdView) activity.findViewById(R.id.adView)).loadAd(activity.adRequest);
                break;
            default:
                StopwatchDialog dlg = (StopwatchDialog) target;
                // Once stopped, nothing is posted; restarting posts this task again.
                if (dlg.running) {
                    // Same form as recordLap's laps.
                    Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    // The elapsed milliseconds are set on a UTC calendar so its fields read as a
                    // duration with no zone offset; 83,456 ms shows as 01:23:456.
                    ca.setTimeInMillis(ca.getTimeInMillis() - dlg.startTime.getTimeInMillis());
                    ((TextView) dlg.findViewById(R.id.tvElapse)).setText(String.format("%02d:%02d:%03d",
                            ca.get(Calendar.MINUTE), ca.get(Calendar.SECOND), ca.get(Calendar.MILLISECOND)));
                    // Posting this same instance keeps a single chain of ticks going rather than
                    // starting a new one.
                    dlg.handler.postDelayed(this, 10);
                }
                break;
        }
    }
}
