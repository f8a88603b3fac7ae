/*
 * Saves the voice notification dialog's hours. It cancels the current alarm, copies the dialog's
 * 24 hour flags into the alarm store's hourMask, and sets or clears bit 0x0010 of the settings
 * flags from alwaysNoti. It then saves settings, schedules again from the new mask and closes the
 * dialog.
 */
package app.clock.ui;

import android.view.View;

import com.calmezo.jinku.deskclock.MainActivity;

public final class SaveHoursListener implements View.OnClickListener {
    public final MainActivity activity;
    public final VoiceNotiDialog dialog;

    public SaveHoursListener(MainActivity activityview, VoiceNotiDialog dialogview) {
        activity = activityview;
        dialog = dialogview;
    }

    @Override
    public final void onClick(View v) {
        activity.alarmStore.cancelAlarm();

        System.arraycopy(dialog.hourFlags, 0, activity.alarmStore.hourMask, 0, 24);
        if (dialog.alwaysNoti) activity.settingsFlags |= 0x0010;
        else activity.settingsFlags &= ~0x0010;

        activity.saveSettings();
        activity.alarmStore.scheduleAlarm();
        dialog.dismiss();
    }
}
