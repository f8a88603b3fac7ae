package androidx.activity.result;

/** Stand-in for AndroidX's ActivityResultCallback: takes the result. */
public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
