/*
 * Saves the code the open clock dialog shows into MainActivity's alarm list. It then persists the
 * settings, recomputes the next alarm, closes the dialog and redraws the alarm list dialog.
 */
package ui;

import android.view.View;

import com.calmezo.jinku.deskclock.MainActivity;

/**
 * The clock dialog's set button. A negative alarmIndex adds the edited alarm code, any other
 * replaces that entry of the alarm list.
 */
public final class ClockSetListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int alarmIndex;

    public ClockSetListener(MainActivity activity, int alarmIndex) {
        this.activity = activity;
        this.alarmIndex = alarmIndex;
    }

    @Override
    public final void onClick(View v) {
        // The code is read before dismiss, since getAlarmCode needs the dialog's views. A
        // non-negative alarmIndex must lie within the list, or set throws.
        int alarmCode = activity.clockDialog.getAlarmCode();
        if (alarmIndex < 0)
            activity.alarmStore.alarms.add(alarmCode);
        else
            activity.alarmStore.alarms.set(alarmIndex, alarmCode);
        activity.saveSettings();
        activity.alarmStore.findNextAlarm();
        activity.clockDialog.dismiss();
        activity.alarmListDialog.refreshAlarms();
    }
}
