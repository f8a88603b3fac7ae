/*
 * Writes seek bar progress directly as MainActivity's background color, a packed ARGB int, and
 * redraws, so the bar's range sets which colors can be reached.
 */
package app.clock.ui;

import android.widget.SeekBar;

import com.calmezo.jinku.deskclock.MainActivity;

public class ValueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public ValueSeekBarListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.backgroundColor = progress;
        activity.updateBackground();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
