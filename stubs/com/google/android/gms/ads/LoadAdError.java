package com.google.android.gms.ads;

/** Stand-in for the mobile ads SDK's load error: a code. */
public final class LoadAdError {
    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
