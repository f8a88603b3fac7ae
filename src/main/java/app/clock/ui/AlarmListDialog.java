package app.clock.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.calmezo.jinku.deskclock.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Dialog to show alarm lists.
 */
public class AlarmListDialog extends Dialog {
	/**
	 * Alarm codes as integers to show the alarm time and wake days.<br/>
	 * Upper 16 bits are wake days (bit 6 is Sunday, bit 0 is Saturday) and <br/>
	 *  lower 16 bits are 24-hourly time values in the format (Hours)*100 + (Minutes)
	 */
	public final ArrayList<Integer> alarmCodes;
	/**
	 * Context
	 */
	public final Context context;
	/**
	 * Alarm list shower.
	 */
	public ListView lvAlarmList;

	/**
	 * Listener for add alarm button action.
	 */
	public View.OnClickListener addClickListener = null;
	/**
	 * Listener for close dialog action.
	 */
	public View.OnClickListener closeClickListener = null;
	/**
	 * Listener for on/off alarm button action.
	 */
	public View.OnClickListener onOffClickListener = null;
	/**
	 * Listener for erase all alarms button action.
	 */
	public View.OnClickListener eraseAllClickListener = null;
	
	/**
	 * Listener for item click action.
	 */
	public AdapterView.OnItemClickListener itemClickListener = null;
	
	/**
	 * Constructor.
	 * @param context Context.
	 * @param alarmCodes Alarm codes as integers.
	 */
	public AlarmListDialog(Context context, ArrayList<Integer> alarmCodes) {
		// The list is held, not copied, so refreshAlarms shows the caller's current contents.
		super(context);
		this.context = context;
		this.alarmCodes = alarmCodes;
	}

	/**
	 * Set text label of on/off Button.
	 * @param on On/Off state.
	 */
	public void setOnOffLabel(boolean on) {
		// Works only after onCreate has set the content view; before that the button cannot be
		// found.
		Button btnOnOffAlarm = findViewById(R.id.btnOnOffAlarm);
		btnOnOffAlarm.setText(context.getString(on ? R.string.enable : R.string.disable));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.dlg_alarmlist);
		
		lvAlarmList = findViewById(R.id.lvAlarmList);

		// Listeners are read only here, so they must be assigned before the dialog is first shown.
		if(addClickListener != null)
			findViewById(R.id.btnAdd).setOnClickListener(addClickListener);
		if(closeClickListener != null)
			findViewById(R.id.btnClose).setOnClickListener(closeClickListener);
		if(onOffClickListener != null)
			findViewById(R.id.btnOnOffAlarm).setOnClickListener(onOffClickListener);
		if(eraseAllClickListener != null)
			findViewById(R.id.btnEraseAll).setOnClickListener(eraseAllClickListener);
		
		refreshAlarms();
	}

	/**
	 * Refresh alarm list.
	 */
	public void refreshAlarms() {
		// Each refresh builds a new adapter. lvAlarmList must already be set by onCreate.
		AlarmListAdapter alAdapter = new AlarmListAdapter(context);
		if(itemClickListener != null)
			alAdapter.itemClickListener = itemClickListener;
		lvAlarmList.setAdapter(alAdapter);
		// Element 0 of alarmCodes is the alarms' on/off flag, so the list starts at index 1.
		for(int i = 1; i < alarmCodes.size(); i++) {
			int alarmCode = alarmCodes.get(i);
			StringHolder alarmText = new StringHolder();
			String[] wdays = new String[7];
			wdays[0] = alAdapter.context.getString(R.string.sunday1);
			wdays[1] = alAdapter.context.getString(R.string.monday1);
			wdays[2] = alAdapter.context.getString(R.string.tuesday1);
			wdays[3] = alAdapter.context.getString(R.string.wednesday1);
			wdays[4] = alAdapter.context.getString(R.string.thursday1);
			wdays[5] = alAdapter.context.getString(R.string.friday1);
			wdays[6] = alAdapter.context.getString(R.string.saturday1);
			
			// Example: code 0x007F02DA gives wakeDays 127 and time 730, shown as 7:30 AM every
			// day.
			int wakeDays = alarmCode >> 16;
			int time24Val = alarmCode & 0xffff;
			int minuteVal = time24Val%100;
			int hour24Val = time24Val/100;
			// Example: 1305 gives 1:05 PM. Hour 0 shows as 12 AM and hour 12 as 12 PM.
			int hour12Val = hour24Val;
			boolean am = hour24Val < 12;
			String ampmStr = am ? alAdapter.context.getString(R.string.am) : alAdapter.context.getString(R.string.pm);
			if(!am)
				hour12Val -= 12;
			hour12Val = hour12Val == 0 ? 12 : hour12Val;

			// Default time form for Korean(ko_K) is different from others.
			StringBuilder alarmTextBuilder;
			// This is a substring test on the full locale name, so any Korean variant whose name
			// holds "ko_K" puts AM/PM first.
			if (Locale.getDefault().toString().contains("ko_K"))
				alarmTextBuilder = new StringBuilder(String.format("%s %d:%02d, ", ampmStr, hour12Val, minuteVal));
			else
				alarmTextBuilder = new StringBuilder(String.format("%d:%02d %s, ", hour12Val, minuteVal, ampmStr));

			// 127 means all seven day bits are set. 0 means no day, shown with the disable label.
			if(wakeDays == 127)
				alarmTextBuilder.append(alAdapter.context.getString(R.string.everyday));
			else if (wakeDays == 0)
				alarmTextBuilder.append(alAdapter.context.getString(R.string.disable));
			else
				for(int j = 0; j < 7; j++, wakeDays <<= 1)
					alarmTextBuilder.append(((wakeDays&0x40)!=0) ? wdays[j]:"-");
			alarmText.value = alarmTextBuilder.toString();
			alAdapter.items.add(alarmText);
		}
		// The rows were added after setAdapter, so the list is told to show them.
		alAdapter.notifyDataSetChanged();
	}
}
