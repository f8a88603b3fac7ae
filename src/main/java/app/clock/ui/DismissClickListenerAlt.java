/*
 * Dialog click handler that behaves the same as DismissClickListener: any button dismisses its own
 * dialog.
 */
package app.clock.ui;

import android.content.DialogInterface;

public final class DismissClickListenerAlt implements DialogInterface.OnClickListener {
	public static final DismissClickListenerAlt INSTANCE = new DismissClickListenerAlt();

	@Override
	public final void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
