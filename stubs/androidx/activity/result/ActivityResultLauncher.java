package androidx.activity.result;

import android.os.Bundle;

/** Stand-in for AndroidX's ActivityResultLauncher: a(input, options) launches for a result. */
public abstract class ActivityResultLauncher<I> {
    public abstract void a(I input, Bundle options);
}
