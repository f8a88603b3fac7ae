package androidx.activity.result;

import android.content.Intent;

/** Stand-in for AndroidX's ActivityResult: j is the result code, k the data. */
public final class a_2 {
    public final int j;
    public final Intent k;

    public a_2(int resultCode, Intent data) {
        j = resultCode;
        k = data;
    }
}
