package androidx.activity.result.contract;

/** Stand-in for AndroidX's ActivityResultContracts: only the plain start for a result. */
public final class ActivityResultContracts {
    /**
     * Empty here, unlike AndroidX, where it is a contract turning an Intent into an
     * ActivityResult.
     */
    public static final class StartActivityForResult {
    }
}
