package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.internal.ads.b_2;

/**
 * Stand-in for the mobile ads SDK's banner view. There is no ad network here: every load fails
 * and the listener is told so with code 2, a network error.
 */
public final class AdView extends View {
    public final b_2 j = new b_2();
    private r1.b_2 adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(r1.b_2 listener) {
        adListener = listener;
    }

    public void loadAd(r1.d_2 request) {
        if (adListener != null)
            adListener.d(new r1.h_2(2));
    }
}
