/*
 * Dialog button handler for MainActivity; the action code, fixed at construction, chooses whether
 * a click closes the warning dialog, deletes one alarm or resets the alarm list.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.calmezo.jinku.deskclock.MainActivity;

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
			activity.adState = 0;
			dlg.dismiss();
			activity.warningDialog = null;
			break;
		
		case 1:
			activity.alarmStore.alarms.remove(activity.eraseAlarmIndex);
			// Settings are saved before the next alarm is recomputed and before the list dialog is
			// redrawn.
			activity.saveSettings();
			activity.alarmStore.findNextAlarm();
			dlg.dismiss();
			activity.alarmListDialog.refreshAlarms();
			break;
			
		default:
			// Any code other than 0 or 1 replaces all alarms with a single entry of 0 and leaves
			// the dialog open.
			activity.alarmStore.alarms.clear();
			activity.alarmStore.alarms.add(Integer.valueOf(0));
			activity.alarmStore.findNextAlarm();
			activity.saveSettings();
			activity.updateIcons();
			activity.alarmListDialog.refreshAlarms();
		}
	}

}
