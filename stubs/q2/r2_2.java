package q2;

/** Stand-in for a mobile ads SDK flag: a name and its default value. */
public final class r2_2<T> {
    public final String a;
    public final T b;

    public r2_2(String name, T defaultValue) {
        a = name;
        b = defaultValue;
    }
}
