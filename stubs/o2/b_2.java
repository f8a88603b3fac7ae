package o2;

/** Stand-in for the mobile ads SDK's object wrapper: it holds one value. */
public final class b_2<T> {
    public final T a;

    public b_2(T value) {
        a = value;
    }
}
