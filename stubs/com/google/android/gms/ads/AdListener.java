package com.google.android.gms.ads;

/** Stand-in for the mobile ads SDK's ad listener: told of a failed load. */
public abstract class AdListener {
    /**
     * The only callback here; the SDK's listener also has onAdLoaded and others.
     */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
