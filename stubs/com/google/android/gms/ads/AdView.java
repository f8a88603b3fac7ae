package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the mobile ads SDK's banner view. There is no ad network here: every load fails
 * and the listener is told so with code 2, a network error.
 */
public final class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // The request is ignored, and the listener is called before loadAd returns, unlike the
        // SDK, which reports later.
        if (adListener != null)
            adListener.onAdFailedToLoad(new LoadAdError(2));
    }

    /** Without an ad network there is no banner to resume, pause or destroy. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
