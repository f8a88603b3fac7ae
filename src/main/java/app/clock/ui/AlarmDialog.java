/*
 * Builds the ringing-alarm dialog from values fixed at construction. onCreate dims the screen
 * behind it, fills in the alarm time and the countdown message for timeoutSec, and wires the close
 * button to the caller's listener.
 */
package app.clock.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

/**
 * Shown while an alarm rings: the alarm time and the seconds left, which MainActivity's tick
 * counts down in tvAlarmMessage. The button calls closeListener.
 */
public class AlarmDialog extends Dialog {
	public final Context context;
	public final int hour;
	public final int minute;
	public final int timeoutSec;
	public final View.OnClickListener closeListener;

	public AlarmDialog(Context context, int hour, int minute, int timeoutSec,
					   View.OnClickListener closeListener) {
		super(context);
		this.context = context;
		this.hour = hour;
		this.minute = minute;
		this.timeoutSec = timeoutSec;
		this.closeListener = closeListener;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets the window to dim what lies behind it to 0.8.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		// Once the content view exists, the hour prints unpadded and the minute padded, so 7 and 5
		// show as 7:05. alarmmsg is filled with timeoutSec, for example 3.
		setContentView(R.layout.dlg_alarm);

		((TextView) findViewById(R.id.tvAlarmTime)).setText(String.format("%d:%02d", hour, minute));
		((TextView) findViewById(R.id.tvAlarmMessage)).setText(
				String.format(context.getString(R.string.alarmmsg), timeoutSec));
		// The dialog does not dismiss itself here; closing is left to closeListener.
		findViewById(R.id.btnClose).setOnClickListener(closeListener);
	}
}
