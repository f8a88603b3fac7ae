package r4;

import android.content.Context;

/** Stand-in for the mobile ads SDK's background worker: with no ad network it has nothing to do. */
public final class c_2 {
    public static c_2 m;

    public c_2(int threads) {
    }

    public c_2(com.google.android.gms.internal.ads.c_2 settings) {
    }

    public void e(Context context, String tag) {
    }
}
