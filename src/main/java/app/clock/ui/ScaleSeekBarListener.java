/*
 * Maps seek bar progress to MainActivity's blur radius with an offset of one, so progress 0 gives
 * 1.0 and 24 gives 25.0, then redraws the background.
 */
package app.clock.ui;

import android.widget.SeekBar;

import com.calmezo.jinku.deskclock.MainActivity;

public class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public ScaleSeekBarListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.blurRadius = progress + 1.0F;
        activity.updateBackground();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
