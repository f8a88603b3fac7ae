package q2;

import android.util.Log;

/** Stand-in for the mobile ads SDK's log. */
public final class s7 {
    public static void b(String message) {
        Log.i("Ads", message);
    }

    public static void e(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void g(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
