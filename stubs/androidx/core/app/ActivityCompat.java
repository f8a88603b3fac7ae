package androidx.core.app;

import android.app.Activity;

/** Stand-in for AndroidX's ActivityCompat, handing on to the framework. */
public final class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the framework directly, so unlike AndroidX there is no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
