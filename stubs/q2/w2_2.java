package q2;

import android.content.Context;

/** Stand-in for the mobile ads SDK's flag list. */
public final class w2_2 {
    /** Whether initialisation is available. */
    public static final r2_2<Boolean> d = new r2_2<Boolean>("gads:sdk_initialization", Boolean.TRUE);

    /** Loads the flags; the stand-in keeps their defaults. */
    public static void a(Context context) {
    }
}
