/*
 * A single click listener class serves every button of ExtraSettingsDialog, and mode selects the
 * action. Modes 0, 1, 2, 3 and 5 flip one bit of the dialog's settingsFlags and redraw its labels.
 * Modes 4, 6 and the default forward the click to a listener field of the dialog; that field is
 * read at click time and the click is dropped if it is null.
 */
package app.clock.ui;

import android.view.View;
import android.widget.Toast;

import com.calmezo.jinku.deskclock.R;

public final class ExtraSettingsClickListener implements View.OnClickListener {
    /**
     * Mode numbers must match those passed in ExtraSettingsDialog.onCreate, and any value outside
     * 0 to 6 acts as cancel.
     */
    public final int mode;
    public final ExtraSettingsDialog dialog;

    public ExtraSettingsClickListener(ExtraSettingsDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Listener for start at boot button action.
                int n;
                // When restricted, a toast reports that the function is unavailable and bit 1 is
                // forced off instead of toggled. Flags 5 become 4 either way, but flags 4 stay 4
                // here instead of becoming 5.
                if (this.dialog.startBootRestricted) {
                    Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.unableFunction), Toast.LENGTH_LONG).show();
                    n = this.dialog.settingsFlags & ~1;
                } else {
                    n = 1 ^ this.dialog.settingsFlags;
                }
                this.dialog.settingsFlags = n;
                this.dialog.updateSettingLabels();
                return;
            case 1:
                // The warning toast appears only while bit 2 is clear, that is, when the option is
                // being turned on; bit 2 is toggled in both cases.
                n = this.dialog.settingsFlags;
                // Listener for start on connection button action.
                if ((n & 2) == 0) {
                    Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.warningstartconnection), Toast.LENGTH_LONG).show();
                }
                this.dialog.settingsFlags = n ^ 2;
                this.dialog.updateSettingLabels();
                return;
            case 2:
                // Listener for finish on disconnection button action.
                this.dialog.settingsFlags ^= 4;
                this.dialog.updateSettingLabels();
                return;
            case 3:
                // Listener for 24 hour time button action.
                this.dialog.settingsFlags ^= 32;
                this.dialog.updateSettingLabels();
                return;
            case 4:
                // Listener for choose alarm sound button action.
                if (this.dialog.chooseAlarmSoundClickListener != null) {
                    this.dialog.chooseAlarmSoundClickListener.onClick(view);
                }
                return;
            case 5:
                // Listener for dimming button action.
                this.dialog.settingsFlags ^= 8;
                this.dialog.updateSettingLabels();
                return;
            case 6:
                // Listener for apply button action.
                View.OnClickListener listener = this.dialog.applyClickListener;
                if (listener == null) return;

                listener.onClick(view);
                return;
            default:
                // Listener for cancel button action.
                listener = this.dialog.cancelClickListener;
                if (listener == null) return;

                listener.onClick(view);
        }
    }
}
