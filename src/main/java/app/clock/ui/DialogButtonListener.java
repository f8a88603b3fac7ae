/*
 * Handles the voice notification dialog's buttons, with the action code fixed at construction
 * choosing what happens. Codes 1 and 2 forward to the dialog's OK and cancel listeners when they
 * are set, and 0 dismisses the dialog. Codes 3, 4 and 5 switch the enable bits, minute-slot bits
 * and date bit for all 24 hourFlags entries; each flips its dialog flag, relabels its button and
 * refreshes the list adapter. Any other code toggles alwaysNoti and relabels that button.
 */
package app.clock.ui;

import android.view.View;
import android.widget.Button;

import com.calmezo.jinku.deskclock.R;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final VoiceNotiDialog owner;

    public DialogButtonListener(VoiceNotiDialog dialog, int act) {
        action = act;
        owner = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            default:
                owner.alwaysNoti = !owner.alwaysNoti;
                owner.alwaysNotiButton.setText(owner.context.getString(owner.alwaysNoti ? R.string.alwaysVoiceNoti : R.string.alwaysVoiceNotiNo));
                break;
            case 1: {
                if (owner.okListener != null) {
                    owner.okListener.onClick(v);
                }
            }
            break;
            case 2: {
                if (owner.cancelListener != null) {
                    owner.cancelListener.onClick(v);
                }
            }
            break;
            case 5:
                owner.dateOn = !owner.dateOn;
                ((Button) owner.findViewById(R.id.btnOnOffAllDate)).setText(
                        owner.context.getString(owner.dateOn ? R.string.offalldate : R.string.onalldate));
                for (int hour = 0; hour < 24; hour++) {
                    // The date bit 0x2000 changes only in hours whose enable bit 0x0001 is set;
                    // disabled hours keep their current date bit.
                    if ((owner.hourFlags[hour] & 0x0001) != 0) {
                        if (owner.dateOn) owner.hourFlags[hour] |= 0x2000;
                        else owner.hourFlags[hour] &= ~(0x2000);
                    }
                }
                owner.adapter.notifyDataSetChanged();
                break;
            case 4:
                if (owner.minsOn) {
                    owner.minsOn = false;
                    ((Button) owner.findViewById(R.id.btnOnOffAllMins)).setText(owner.context.getString(R.string.onallMins));
                    for (int hour = 0; hour < 24; hour++) {
                        // Keeps 0x2000, 0x0002 and 0x0001 and clears the slot bits 0x0004 to
                        // 0x1000. If 0x0002 is clear as well, the hour has no time left and is cut
                        // down to its date bit; for example, 0x0005 becomes 0x0001 and then 0.
                        owner.hourFlags[hour] &= 0x2003;
                        if ((owner.hourFlags[hour] & 0x1FFE) == 0) owner.hourFlags[hour] &= 0x2000;
                    }
                } else {
                    owner.minsOn = true;
                    ((Button) owner.findViewById(R.id.btnOnOffAllMins)).setText(owner.context.getString(R.string.offallMins));
                    for (int hour = 0; hour < 24; hour++) {
                        // Sets every bit from 0x0002 to 0x1000 but not the enable bit 0x0001, so
                        // disabled hours stay disabled.
                        owner.hourFlags[hour] |= 0x1FFE;
                    }
                }

                owner.adapter.notifyDataSetChanged();
                break;
            case 3:
                if (owner.hoursOn) {
                    owner.hoursOn = false;
                    ((Button) owner.findViewById(R.id.btnOnOffAllHours)).setText(owner.context.getString(R.string.onallhours));
                    for (int hour = 0; hour < 24; hour++) {
                        // Clears only the enable bit 0x0001; slot and date bits stay in place for
                        // when hours are turned back on.
                        owner.hourFlags[hour] &= 0x3FFE;
                    }
                } else {
                    owner.hoursOn = true;
                    ((Button) owner.findViewById(R.id.btnOnOffAllHours)).setText(owner.context.getString(R.string.offallhours));
                    for (int hour = 0; hour < 24; hour++) {
                        // An hour with no slot bits gets 0x0003, enable plus 0x0002, so it still
                        // has one time set; otherwise only the enable bit is added.
                        if ((owner.hourFlags[hour] & 0x1FFE) == 0) owner.hourFlags[hour] |= 0x0003;
                        else owner.hourFlags[hour] |= 0x0001;
                    }
                }
                owner.adapter.notifyDataSetChanged();
                break;
            case 0: {
                owner.dismiss();
            }
            break;
        }
    }
}
