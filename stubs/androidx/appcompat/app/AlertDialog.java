package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for AndroidX's AlertDialog: the Android framework's AlertDialog, built by Builder from
 * the parameters in AlertController.b_2.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final AlertController.b_2 a;
        private AlertDialog dialog;

        public Builder(Context context) {
            a = new AlertController.b_2(context);
        }

        /** Sets the positive button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.g = text;
            a.h = listener;
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog a() {
            dialog = new AlertDialog(a.a);
            dialog.setTitle(a.d);
            dialog.setMessage(a.f);
            if (a.g != null)
                dialog.setButton(BUTTON_POSITIVE, a.g, a.h);
            if (a.i != null)
                dialog.setButton(BUTTON_NEGATIVE, a.i, a.j);
            dialog.setCancelable(a.k);
            return dialog;
        }

        /** Shows the dialog that a() made, or makes one first. */
        public AlertDialog c() {
            if (dialog == null)
                a();
            dialog.show();
            return dialog;
        }
    }
}
