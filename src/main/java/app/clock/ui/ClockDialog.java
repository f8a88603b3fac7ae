/*
 * Edits one packed alarm code. onCreate unpacks the code given at construction into the time
 * picker and the seven day toggles. getAlarmCode packs whatever they show back into the same form,
 * so both must use the same bit order.
 */
package app.clock.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.calmezo.jinku.deskclock.R;

/**
 * Dialog to edit one alarm code: the time, hours * 100 + minutes in the low 16 bits, and the wake
 * days from bit 16 (bit 6 Sunday to bit 0 Saturday).
 */
public class ClockDialog extends Dialog {
	/** Weekday toggles, Sunday first, matching bits 6 down to 0. */
	public static final int[] DAY_IDS = {R.id.tbSunday, R.id.tbMonday, R.id.tbTuesday,
			R.id.tbWednesday, R.id.tbThursday, R.id.tbFriday, R.id.tbSaturday};

	public final int alarmCode;
	/** Listeners are read only in onCreate, so they must be set before the first show(). */
	public View.OnClickListener setListener = null;
	public View.OnClickListener closeListener = null;

	public ClockDialog(Context context, int alarmCode) {
		super(context);
		this.alarmCode = alarmCode;
	}

	/**
	 * The edited alarm code. Needs the content view from onCreate.
	 */
	@SuppressWarnings("deprecation")
	public int getAlarmCode() {
		TimePicker tpAlarm = findViewById(R.id.tpAlarm);
		int days = 0;
		// DAY_IDS[i] maps to bit 6 - i. Monday and Friday (i = 1 and 5) give 0x20 | 0x02 = 0x22.
		for (int i = 0; i < 7; i++) {
			if (((CompoundButton) findViewById(DAY_IDS[i])).isChecked())
				days |= 0x40 >> i;
		}
		// * and + bind before << and |, so this is days << 16 | (hour * 100 + minute). 21:05 on
		// Monday and Friday gives 0x22 << 16 | 2105.
		return days << 16 | tpAlarm.getCurrentHour() * 100 + tpAlarm.getCurrentMinute();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.dlg_clock);

		// The low 16 bits hold the time as a decimal number; 730 splits into hour 7 and minute 30.
		int time24Val = alarmCode & 0xffff;
		TimePicker tpAlarm = findViewById(R.id.tpAlarm);
		tpAlarm.setCurrentHour(time24Val / 100);
		tpAlarm.setCurrentMinute(time24Val % 100);
		for (int i = 0; i < 7; i++)
			((CompoundButton) findViewById(DAY_IDS[i])).setChecked((alarmCode >> 16 & 0x40 >> i) != 0);

		if (setListener != null)
			findViewById(R.id.btnSet).setOnClickListener(setListener);
		if (closeListener != null)
			findViewById(R.id.btnClose).setOnClickListener(closeListener);
	}
}
