/*
 * Edits the four text colors of the clock, one per button (date, hour, AM/PM, seconds), each with
 * its own red, green and blue but one alpha shared by all. The part buttons and the set-to-all
 * button go to OptionClickListener. Each slider writes its value into the arrays, calls refresh to
 * repaint the buttons and bars, and then passes the combined color, not the raw value, to
 * seekBarListener in the progress argument. ActionClickListener fills the arrays after show and
 * later reads the result through colorAt when closeListener fires.
 */
package app.clock.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

public class TextColorDialog extends Dialog {

    public final Context context;
    public final View.OnClickListener closeListener;
    public final SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * When true, colorAt ignores its index and every part takes color 0; setSetToAll changes it
     * together with its label.
     */
    public boolean setToAll;

    /**
     * Part the sliders edit: 0 date, 1 hour, 2 AM/PM, 3 seconds, as in refresh; it indexes the
     * arrays, so it must stay in 0 to 3.
     */
    public int selectedIndex = 0;
    /**
     * Set while the alpha slider is held and cleared on release.
     */
    public boolean dragging = false;
    /**
     * Channel values from 0 to 255, one slot per part, indexed like selectedIndex.
     */
    public final int[] reds = new int[4];
    public final int[] greens = new int[4];
    public final int[] blues = new int[4];
    /**
     * Single alpha shared by all four parts.
     */
    public int alpha;

    /**
     * The seek listener may be null, in which case slider changes only update this dialog.
     */
    public TextColorDialog(Context ctx, View.OnClickListener onCloseListener,
                           SeekBar.OnSeekBarChangeListener onSeekChange, boolean isAll) {
        super(ctx);
        context = ctx;
        closeListener = onCloseListener;
        seekBarListener = onSeekChange;
        setToAll = isAll;
    }

    // With "set to all" every part uses the first color.
    public int colorAt(int index) {
        if (setToAll) {
            index = 0;
        }
        // Packs the channels into one ARGB int: alpha 255, red 255, green 0, blue 0 gives
        // 0xFFFF0000.
        return Color.argb(alpha, reds[index], greens[index], blues[index]);
    }

    /**
     * Needs the layout from onCreate, so it can only run after the dialog is shown; shows yes or
     * no on tvSetToAll.
     */
    public final void setSetToAll(boolean isAll) {
        TextView btn = findViewById(R.id.tvSetToAll);
        String str = isAll ? context.getString(R.string.yes) : context.getString(R.string.no);
        btn.setText(str);
        setToAll = isAll;
    }

    /**
     * Needs the inflated layout. Both branches repaint all four buttons; with set-to-all they
     * share color 0 in normal weight.
     */
    public final void refresh() {
        if (setToAll) {
            int color = colorAt(0);
            ((Button) findViewById(R.id.btnDate)).setTextColor(color);
            ((Button) findViewById(R.id.btnHour)).setTextColor(color);
            ((Button) findViewById(R.id.btnAMPM)).setTextColor(color);
            ((Button) findViewById(R.id.btnSec)).setTextColor(color);
            ((Button) findViewById(R.id.btnDate)).setTypeface(null, Typeface.NORMAL);
            ((Button) findViewById(R.id.btnHour)).setTypeface(null, Typeface.NORMAL);
            ((Button) findViewById(R.id.btnAMPM)).setTypeface(null, Typeface.NORMAL);
            ((Button) findViewById(R.id.btnSec)).setTypeface(null, Typeface.NORMAL);
        } else {
            // The selected part is shown in bold.
            for (int i = 0; i < 4; i++) {
                int color = colorAt(i);
                switch (i) {
                    case 0:
                        ((Button) findViewById(R.id.btnDate)).setTextColor(color);
                        ((Button) findViewById(R.id.btnDate)).setTypeface(null, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
                        break;
                    case 1:
                        ((Button) findViewById(R.id.btnHour)).setTextColor(color);
                        ((Button) findViewById(R.id.btnHour)).setTypeface(null, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
                        break;
                    case 2:
                        ((Button) findViewById(R.id.btnAMPM)).setTextColor(color);
                        ((Button) findViewById(R.id.btnAMPM)).setTypeface(null, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
                        break;
                    case 3:
                        ((Button) findViewById(R.id.btnSec)).setTextColor(color);
                        ((Button) findViewById(R.id.btnSec)).setTypeface(null, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
                        break;
                }
            }
        }
        // Bars are set to the selected part's stored values, so any change callback they fire
        // writes the same value back and the nested refresh settles.
        SeekBar alphaBar = findViewById(R.id.sbAlpha);
        alphaBar.setProgress(alpha);
        SeekBar redBar = findViewById(R.id.sbRed);
        redBar.setProgress(reds[selectedIndex]);
        SeekBar greenBar = findViewById(R.id.sbGreen);
        greenBar.setProgress(greens[selectedIndex]);
        SeekBar blueBar = findViewById(R.id.sbBlue);
        blueBar.setProgress(blues[selectedIndex]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replaces the window attributes, dimming what lies behind by 0.8.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        setContentView(R.layout.dlg_textcolorpicker);
        ((Button) findViewById(R.id.btnClose)).setOnClickListener(closeListener);
        // OptionClickListener ids: 0 for set-to-all, then 1 to 4 for the parts in refresh's order,
        // one above the part's index.
        findViewById(R.id.btnSetToAll).setOnClickListener(new OptionClickListener(this, 0));
        findViewById(R.id.btnDate).setOnClickListener(new OptionClickListener(this, 1));
        findViewById(R.id.btnHour).setOnClickListener(new OptionClickListener(this, 2));
        findViewById(R.id.btnAMPM).setOnClickListener(new OptionClickListener(this, 3));
        findViewById(R.id.btnSec).setOnClickListener(new OptionClickListener(this, 4));
        ((SeekBar) findViewById(R.id.sbRed)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int finalColor;
                // Writes into the selected part, repaints, and forwards the combined color through
                // the progress argument.
                reds[selectedIndex] = progress;
                refresh();
                if (seekBarListener == null) {
                    return;
                }
                finalColor = colorAt(selectedIndex);
                seekBarListener.onProgressChanged(seekBar, finalColor, fromUser);
            }

            // While dragging, the dialog turns transparent and stops dimming the clock behind it.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Window window = getWindow();
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
                window.setBackgroundDrawable(colorDrawable);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the opaque white background and dimming come back.
                Window window = getWindow();
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(255, 255, 255, 255));
                window.setBackgroundDrawable(colorDrawable);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        ((SeekBar) findViewById(R.id.sbGreen)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int finalColor;
                greens[selectedIndex] = progress;
                refresh();
                if (seekBarListener == null) {
                    return;
                }
                finalColor = colorAt(selectedIndex);
                seekBarListener.onProgressChanged(seekBar, finalColor, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Window window = getWindow();
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
                window.setBackgroundDrawable(colorDrawable);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Window window = getWindow();
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(255, 255, 255, 255));
                window.setBackgroundDrawable(colorDrawable);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        ((SeekBar) findViewById(R.id.sbBlue)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int finalColor;
                blues[selectedIndex] = progress;
                refresh();
                if (seekBarListener == null) {
                    return;
                }
                finalColor = colorAt(selectedIndex);
                seekBarListener.onProgressChanged(seekBar, finalColor, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Window window = getWindow();
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
                window.setBackgroundDrawable(colorDrawable);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Window window = getWindow();
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(255, 255, 255, 255));
                window.setBackgroundDrawable(colorDrawable);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        ((SeekBar) findViewById(R.id.sbAlpha)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int finalColor;
                // Changes every part's color at once, since alpha is shared.
                alpha = progress;
                refresh();
                if (seekBarListener == null) {
                    return;
                }
                finalColor = colorAt(selectedIndex);
                seekBarListener.onProgressChanged(seekBar, finalColor, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Window window = getWindow();
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
                window.setBackgroundDrawable(colorDrawable);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                Window window = getWindow();
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(255, 255, 255, 255));
                window.setBackgroundDrawable(colorDrawable);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        // Brings the label and widgets in line with the fields given at construction; later
        // changes need another refresh.
        setSetToAll(setToAll);
        refresh();
    }
}
