package com.google.android.gms.ads;

/** Stand-in for the mobile ads SDK's ad request, made by its Builder. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
