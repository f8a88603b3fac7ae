/*
 * Builds a dimmed dialog of buttons and a brightness seek bar for adjusting a background picture.
 * Each button is wired to a listener field that the caller supplies. The caller assigns those
 * fields before the dialog is created, and onCreate attaches only the non-null ones. The
 * brightness bar passes an inverted value to brightnessChangeListener. While its thumb is dragged,
 * the dialog turns transparent and the dim behind it is removed.
 */
package app.clock.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.calmezo.jinku.deskclock.R;

/**
 * Dialog to adjust background image.
 */
public class BackgroundPictureDialog extends Dialog {
	/**
	 * Assigned from the layout in onCreate, so it is null until the dialog has been created.
	 */
	public SeekBar sbBrightness;

	/**
	 * Listener for choose image button action.
	 */
	public View.OnClickListener chooseImageClickListener = null;
	/**
	 * Listener for original scale button action.
	 */
	public View.OnClickListener originalScaleClickListener = null;
	/**
	 * Listener for fit full button action.
	 */
	public View.OnClickListener fitFullClickListener = null;
	/**
	 * Listener for rotation button action.
	 */
	public View.OnClickListener rotationClickListener = null;
	/**
	 * Listener for set to default button action.
	 */
	public View.OnClickListener setToDefaultClickListener = null;
	/**
	 * Listener for delete background image button action.
	 */
	public View.OnClickListener deleteClickListener = null;
	/**
	 * Listener for close dialog action.
	 */
	public View.OnClickListener closeClickListener = null;
	/**
	 * Listener for brightness seek bar action.
	 */
	public SeekBar.OnSeekBarChangeListener brightnessChangeListener = null;
	
	/**
	 * Constructor.
	 * @param context Context.
	 */
	public BackgroundPictureDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Dims whatever lies behind the dialog by a factor of 0.8.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.dlg_bgpicture);
		
		sbBrightness = findViewById(R.id.sbBrightness);
		
		// Button listeners are read only here, so assigning one of these fields after onCreate
		// does not change its button.
		if(chooseImageClickListener != null)
			findViewById(R.id.btnChooseImage).setOnClickListener(chooseImageClickListener);
		if(originalScaleClickListener != null)
			findViewById(R.id.btnOriginalScale).setOnClickListener(originalScaleClickListener);
		if(fitFullClickListener != null)
			findViewById(R.id.btnFitFull).setOnClickListener(fitFullClickListener);
		if(rotationClickListener != null)
			findViewById(R.id.btnRotation).setOnClickListener(rotationClickListener);
		if(setToDefaultClickListener != null)
			findViewById(R.id.btnSetToDefault).setOnClickListener(setToDefaultClickListener);
		if(deleteClickListener != null)
			findViewById(R.id.btnDelete).setOnClickListener(deleteClickListener);
		if(closeClickListener != null)
			findViewById(R.id.btnClose).setOnClickListener(closeClickListener);
		// This wrapper is always installed and reads brightnessChangeListener on every change, so
		// that field may be set or replaced at any time.
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The value passed on is 255 minus the bar position: progress 0 gives 255 and
				// progress 55 gives 200.
				if(brightnessChangeListener != null)
					brightnessChangeListener.onProgressChanged(seekBar, 255 - progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// For the length of the drag, the dialog has no background and nothing behind it
				// is dimmed, so the area behind the dialog shows unobscured.
				BackgroundPictureDialog.this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				BackgroundPictureDialog
						.this
						.getWindow()
						.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Restores the white background and the dim when the drag ends.
				BackgroundPictureDialog.this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				BackgroundPictureDialog.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}
}
