/*
 * Resets one of FontStyleDialog's three bars to 100 when its button is clicked, choosing the bar
 * by the code given at construction.
 */
package app.clock.ui;

import android.view.View;

/**
 * Code 0 puts the height bar back at 100, its middle, 1 the width bar and any other value the
 * position bar. The bars pass the change on to their listeners.
 */
public final class FontSizeClickListener implements View.OnClickListener {
    public final int code;
    public final FontStyleDialog dialog;

    public FontSizeClickListener(FontStyleDialog dialog, int code) {
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0:
                // setProgress calls the bar's change listener only if the value actually changes.
                dialog.heightBar.setProgress(100);
                break;
            case 1:
                dialog.widthBar.setProgress(100);
                break;
            default:
                dialog.posYBar.setProgress(100);
                break;
        }
    }
}
