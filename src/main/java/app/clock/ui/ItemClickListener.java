/*
 * Routes list clicks either to MainActivity's alarm list or to FontStyleDialog's font list. The
 * constructor used fixes kind at 0 or 1, which also fixes the type target is cast back to. A font
 * click records the chosen built-in index or file font, then fires the dialog's
 * fontChosenListener. An alarm-list click acts on the row id: 0 opens the clock dialog for that
 * alarm, and 1 asks for confirmation before erasing, with MainActivityDialogListener on the
 * positive button.
 */
package app.clock.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.calmezo.jinku.deskclock.MainActivity;
import com.calmezo.jinku.deskclock.R;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(MainActivity activity) {
        kind = 0;
        target = activity;
    }

    public ItemClickListener(FontStyleDialog dialog) {
        kind = 1;
        target = dialog;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        switch(kind) {
            default:
                FontStyleDialog dlg = (FontStyleDialog) target;
                // Positions below the table length are built-in fonts. Later positions are file
                // fonts, marked by selected = -1 and named by fontNames at that same position, so
                // fontNames must list the built-ins first.
                if (position < FontStyleDialog.FONT_FACES.length) {
                    dlg.selected = position;
                } else {
                    dlg.selected = -1;
                    dlg.currentFont = dlg.fontNames.get(position);
                }
                Log.d("deskClock", String.format("chosen idx = %d", dlg.selected));
                dlg.fontChosenListener.onClick(v);
                break;
            case 0: {
                MainActivity activity = (MainActivity) target;
                if (id == 0) {
                    // Store entries are read at position + 1, so list row 0 is entry 1.
                    activity.showClockDialog(position + 1);
                } else if (id == 1) {
                    activity.eraseAlarmIndex = position + 1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String title = activity.getResources().getString(R.string.confirmerase);
                    builder.setTitle(title);
                    // The low 16 bits hold the time as hours*100+minutes. For example, 1330 gives
                    // 13 and 30, which becomes PM and hour 1, shown as the PM text then 1:30. Hour
                    // 0 shows as 12 AM, and 12 stays 12 with PM.
                    int time = activity.alarmStore.alarms.get(position + 1) & 0x0000FFFF;
                    int hrs = time / 100;
                    int mins = time % 100;
                    boolean pm = hrs >= 12;
                    if (hrs > 12) {
                        hrs -= 12;
                    } else if (hrs == 0) {
                        hrs = 12;
                    }
                    String strTime = String.format("%s %d:%02d",
                            activity.getResources().getString((pm ? R.string.pm : R.string.am)),
                            hrs,
                            mins);
                    builder.setMessage(strTime);
                    builder.setPositiveButton(activity.getResources().getString(R.string.yes), new MainActivityDialogListener(activity, 1));
                    String noText = activity.getResources().getString(R.string.no);
                    builder.setNegativeButton(noText, DismissClickListenerAlt.INSTANCE);
                    builder.show();
                }
            }
            break;
        }
    }
}
