package androidx.activity.result;

/** Stand-in for AndroidX's ActivityResultCallback: a(result) takes the result. */
public interface b_2<O> {
    void a(O result);
}
