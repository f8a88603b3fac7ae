/*
 * Lets the user build an ARGB color with four seek bars, one per channel, and shows the result in
 * a preview text view. The caller sets red, green, blue and alpha before the dialog is created,
 * and onCreate loads them into the bars. After that, each bar writes its channel back, redraws the
 * preview and passes the packed color to colorChangeListener.
 */
package app.clock.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

/**
 * Dialog to set a color.
 */
public class ColorPickerDialog extends Dialog {
	/**
	 * Both listeners are fixed at construction. If colorChangeListener is null, channel changes
	 * only update the preview.
	 */
	public final View.OnClickListener closeClickListener;
	public final SeekBar.OnSeekBarChangeListener colorChangeListener;

	/**
	 * Channel values, each expected in 0 to 255 so that Color.argb can pack it into one byte. They
	 * seed the bars and are rewritten on every bar change.
	 */
	public int red;
	public int green;
	public int blue;
	public int alpha;

	/**
	 * Constructor.
	 * @param context Context.
	 * @param closeClickListener Listener for close dialog action.
	 * @param colorChangeListener Listener for seek bar actions.
	 */
	public ColorPickerDialog(Context context, View.OnClickListener closeClickListener, SeekBar.OnSeekBarChangeListener colorChangeListener) {
		super(context);
		this.closeClickListener = closeClickListener;
		this.colorChangeListener = colorChangeListener;
	}

	/**
	 * Get color with alpha value of A.R.G.B.
	 * @return Color
	 */
	public int getColor() {
		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * Update color preview textview.
	 */
	public final void updateColorView() {
		// The text uses the inverted RGB at the same alpha so that it contrasts with the
		// background. For example, red 255, green 128, blue 0 and alpha 255 show #FFFF8000 with
		// text color #FF007FFF.
		int c = Color.argb(alpha, red, green, blue);
		int ca = Color.argb(alpha, 255 - red, 255 - green, 255 - blue);
		TextView tvColorCode = findViewById(R.id.tvColorCode);
		tvColorCode.setText(String.format("#%08X", c));
		tvColorCode.setTextColor(ca);
		tvColorCode.setBackgroundColor(c);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		// Each bar gets its seed value before its listener is attached, so loading the initial
		// values does not call colorChangeListener.
		setContentView(R.layout.dlg_colorpicker);
		
		((Button)findViewById(R.id.btnClose)).setOnClickListener(closeClickListener);
		((SeekBar)findViewById(R.id.sbRed)).setProgress(red);
		((SeekBar)findViewById(R.id.sbRed)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The channel is stored before the redraw, so updateColorView and getColor both
				// see the new value.
				red = progress;
				updateColorView();
				// The packed color, not the bar position, travels in the progress argument. When
				// alpha is 128 or more, that int is negative.
				if(colorChangeListener != null)
					colorChangeListener.onProgressChanged(seekBar, getColor(), fromUser);
			}
		});
		((SeekBar)findViewById(R.id.sbGreen)).setProgress(green);
		((SeekBar)findViewById(R.id.sbGreen)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Green follows the same sequence as red.
				green = progress;
				updateColorView();
				if(colorChangeListener != null)
					colorChangeListener.onProgressChanged(seekBar, getColor(), fromUser);
			}
		});
		((SeekBar)findViewById(R.id.sbBlue)).setProgress(blue);
		((SeekBar)findViewById(R.id.sbBlue)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Blue follows the same sequence as red.
				blue = progress;
				updateColorView();
				if(colorChangeListener != null)
					colorChangeListener.onProgressChanged(seekBar, getColor(), fromUser);
			}
		});
		((SeekBar)findViewById(R.id.sbAlpha)).setProgress(alpha);
		((SeekBar)findViewById(R.id.sbAlpha)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Alpha follows the same sequence and also sets the alpha of the preview text.
				alpha = progress;
				updateColorView();
				if(colorChangeListener != null)
					colorChangeListener.onProgressChanged(seekBar, getColor(), fromUser);
			}
		});
		// Draws the preview once for the seeded values, because setting progress before the
		// listeners were attached triggered no redraw.
		updateColorView();
	}
}
