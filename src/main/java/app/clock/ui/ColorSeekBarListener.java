/*
 * Writes seek bar progress straight into MainActivity's text colors as packed ARGB ints, then
 * redraws. When the text color dialog's setToAll is on, all four entries get the value. Otherwise
 * only the selected entry does, and while the dialog reports dragging, the new alpha byte is also
 * copied into all four entries, each keeping its own RGB.
 */
package app.clock.ui;

import android.widget.SeekBar;

import com.calmezo.jinku.deskclock.MainActivity;

public class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public ColorSeekBarListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextColorDialog dlg = activity.textColorDialog;
        if (dlg.setToAll) {
            for(int i = 0; i < 4; i++) {
                activity.textColors[i] = progress;
            }
        } else {
            activity.textColors[dlg.selectedIndex] = progress;
            if (dlg.dragging) {
                int alpha = progress;
                // Keeps only the top byte, so progress 0x80FF0000 gives 0x80000000 and each color
                // takes alpha 0x80.
                alpha &= 0xFF000000;
                for (int i = 0; i < 4; i++) {
                    activity.textColors[i] &= 0x00FFFFFF;
                    activity.textColors[i] |= alpha;
                }
            }
        }
        activity.updateBackground();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
