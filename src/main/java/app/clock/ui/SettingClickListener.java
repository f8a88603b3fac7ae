/*
 * Handles three clicks for MainActivity, chosen by the id given at construction: ids 0 and 1 are
 * the alarm list's on/off and erase-all buttons wired in ActionClickListener, and any other id
 * leaves the clock dialog.
 */
package app.clock.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calmezo.jinku.deskclock.MainActivity;
import com.calmezo.jinku.deskclock.R;

import java.util.ArrayList;

public final class SettingClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int actionId;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            // Flips the first entry between 1 and 0, any value other than 1 becoming 1; label,
            // icons and saved settings follow, and an alarm is scheduled only if isVoiceEnabled
            // then reports true.
            case 0:
                // The first entry holds the on/off switch for all alarms.
                ArrayList<Integer> flags = activity.alarmStore.alarms;
                flags.set(0, flags.get(0) == 1 ? 0 : 1);
                activity.alarmListDialog.setOnOffLabel(activity.alarmStore.isVoiceEnabled());
                activity.updateIcons();
                activity.saveSettings();
                if (activity.alarmStore.isVoiceEnabled()) {
                    activity.alarmStore.scheduleAlarm();
                }
                break;
            // Asks before erasing: Yes goes to MainActivityDialogListener with id 2, No to
            // DismissClickListener.INSTANCE.
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String title = activity.getResources().getString(R.string.confirmerase);
                builder.setTitle(title);
                builder.setPositiveButton(activity.getResources().getString(R.string.yes), new MainActivityDialogListener(activity, 2));
                String noLabel = activity.getResources().getString(R.string.no);
                builder.setNegativeButton(noLabel, DismissClickListener.INSTANCE);
                builder.show();
                break;
            // Closes the clock dialog and brings the alarm list back.
            default:
                activity.clockDialog.dismiss();
                activity.alarmListDialog.show();
                break;
        }
    }

    public SettingClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
}
