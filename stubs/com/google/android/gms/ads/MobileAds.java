package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the mobile ads SDK's entry point: with no ad network there is nothing to set up. */
public final class MobileAds {
    public static void initialize(Context context) {
    }
}
