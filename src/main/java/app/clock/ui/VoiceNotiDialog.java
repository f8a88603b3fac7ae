/*
 * Lets the user choose the hours at which voice notifications play. It shows 24 hour labels in a
 * list served by VoiceNotiTimeAdapter over the dialog's own copy of the hour flags. Apply, cancel,
 * the three all-on/off buttons and the always button go to DialogButtonListener ids 1 to 6. The
 * caller sets alwaysNoti and the listeners before show, as ActionClickListener case 22 does.
 */
package app.clock.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.calmezo.jinku.deskclock.R;

import java.util.Locale;

public class VoiceNotiDialog extends Dialog {

    public final Context context;
    public View.OnClickListener okListener;
    public View.OnClickListener cancelListener;

    public boolean alwaysNoti;
    public boolean hoursOn;
    public boolean minsOn;
    public boolean dateOn;
    public final String[] timeLabels;
    /**
     * The dialog's own copy of the caller's flags, one per hour 0 to 23, so the list edits it and
     * not the passed array.
     */
    public int[] hourFlags;

    public VoiceNotiTimeAdapter adapter;
    public Button alwaysNotiButton;

    public VoiceNotiDialog(Context ctx, int[] flags) {
        super(ctx);
        hoursOn = false;
        minsOn = false;
        dateOn = false;
        hourFlags = new int[24];
        timeLabels = new String[24];
        okListener = null;
        cancelListener = null;
        alwaysNoti = false;
        context = ctx;
        // flags must hold at least 24 entries or arraycopy throws IndexOutOfBoundsException; extra
        // entries are ignored.
        System.arraycopy(flags, 0, hourFlags, 0, 24);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        setContentView(R.layout.dlg_voicenoti);
        // One label per hour, in 12-hour form; Korean puts AM/PM first.
        for (int i = 0; i < 24; i++) {
            Locale locale = Locale.getDefault();
            if (locale.toString().contains("ko_K")) {
                // Hours map to 12-hour form: 0 shows 12 AM, 12 shows 12 PM, 13 shows 1 PM, 23
                // shows 11 PM.
                timeLabels[i] = String.format("%s %d:00%s", i < 12 ? "오전" : "오후",
                        i == 0 ? 12 : (i < 13 ? i : i - 12), context.getString(R.string.voiceNotiTime));
            } else {
                timeLabels[i] = String.format("%s %d:00 %s", context.getString(R.string.voiceNotiTime),
                        i == 0 ? 12 : (i < 13 ? i : i - 12), i < 12 ? "AM" : "PM");
            }
        }
        adapter = new VoiceNotiTimeAdapter(context, timeLabels, hourFlags);
        ((ListView) findViewById(R.id.lvTimeList)).setAdapter(adapter);
        findViewById(R.id.btnApply).setOnClickListener(new DialogButtonListener(this, 1));
        findViewById(R.id.btnCancel).setOnClickListener(new DialogButtonListener(this, 2));
        findViewById(R.id.btnOnOffAllHours).setOnClickListener(new DialogButtonListener(this, 3));
        findViewById(R.id.btnOnOffAllMins).setOnClickListener(new DialogButtonListener(this, 4));
        findViewById(R.id.btnOnOffAllDate).setOnClickListener(new DialogButtonListener(this, 5));
        alwaysNotiButton = findViewById(R.id.btnAlwaysNoti);
        alwaysNotiButton.setOnClickListener(new DialogButtonListener(this, 6));
        // The label is read from alwaysNoti only here, so the field must be set before the first
        // show.
        alwaysNotiButton.setText(alwaysNoti ? context.getString(R.string.alwaysVoiceNoti) : context.getString(R.string.alwaysVoiceNotiNo));
    }
}
