package app.clock.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.calmezo.jinku.deskclock.R;

/**
 * Dialog to adjust the look design.
 */
public class GearSettingsDialog extends Dialog {
	/**
	 * Blur value of background image.
	 */
	public int blurProgress;

	/**
	 * Listener for text color button action.
	 */
	public View.OnClickListener textColorClickListener = null;
	/**
	 * Listener for background color button action.
	 */
	public View.OnClickListener bgColorClickListener = null;
	/**
	 * Listener for background picture button action.
	 */
	public View.OnClickListener bgPicClickListener = null;
	/**
	 * Listener for text style button action.
	 */
	public View.OnClickListener textStyleClickListener = null;
	/**
	 * Listener for blur seek bar action.
	 */
	public SeekBar.OnSeekBarChangeListener blurChangeListener = null;
	/**
	 * Listener for extra settings button action.
	 */
	public View.OnClickListener extraSettingsClickListener = null;
	/**
	 * Listener for close dialog action.
	 */
	public View.OnClickListener closeClickListener = null;
	
	/**
	 * Constructor.
	 * @param context Context.
	 */
	public GearSettingsDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Dims whatever lies behind the dialog to 80%. The other dialogs use the same setup.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.dlg_gearsettings);
		
		// Listeners are read only here, so they must be assigned before the dialog is first shown.
		if(textColorClickListener != null)
			findViewById(R.id.btnTextColor).setOnClickListener(textColorClickListener);
		if(bgColorClickListener != null)
			findViewById(R.id.btnBgColor).setOnClickListener(bgColorClickListener);
		if(bgPicClickListener != null)
			findViewById(R.id.btnBgPic).setOnClickListener(bgPicClickListener);
		if(textStyleClickListener != null)
			findViewById(R.id.btnTextStyle).setOnClickListener(textStyleClickListener);
		// Without a listener the blur bar still moves but reports nothing.
		if(blurChangeListener != null)
			((SeekBar)findViewById(R.id.sbBlur)).setOnSeekBarChangeListener(blurChangeListener);
		if(extraSettingsClickListener != null)
			findViewById(R.id.btnExtraSettings).setOnClickListener(extraSettingsClickListener);
		if(closeClickListener != null)
			findViewById(R.id.btnClose).setOnClickListener(closeClickListener);
		
		((SeekBar)findViewById(R.id.sbBlur)).setProgress(blurProgress);		
	}
}
