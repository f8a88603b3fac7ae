package app.clock.ui;

import android.content.DialogInterface;

import com.calmezo.jinku.deskclock.MainActivity;

/**
 * Action 0 clears the warning state, 1 removes one alarm entry, and any other value resets the
 * alarm list.
 */
public final class MainActivityDialogListener implements DialogInterface.OnClickListener {
	
	public final int action;
	public final MainActivity activity;

	public MainActivityDialogListener(MainActivity activity, int action) {
		super();
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int which) {
		
		switch (action) {
		case 0:
			MainActivity activity0 = activity;
			activity0.adState = 0;
			dlg.dismiss();
			// The reference is cleared only after dismiss, so later code sees no open warning
			// dialog.
			activity0.warningDialog = null;
			break;
		
		case 1:
			MainActivity activity1 = activity;
			activity1.alarmStore.alarms.remove(activity1.eraseAlarmIndex);
			activity1.saveSettings();
			activity1.alarmStore.findNextAlarm();
			dlg.dismiss();
			activity1.alarmListDialog.refreshAlarms();
			break;
			
		default:
			MainActivity activity2 = activity;
			activity2.alarmStore.alarms.clear();
			// The list is reset to a single entry of 0 rather than left empty.
			activity2.alarmStore.alarms.add(Integer.valueOf(0));
			activity2.alarmStore.findNextAlarm();
			activity2.saveSettings();
			activity2.updateIcons();
			activity2.alarmListDialog.refreshAlarms();
		}
	}

}
