package androidx.activity.result;

/** Stand-in for AndroidX's ActivityResultLauncher: launch(input) starts for a result. */
public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
