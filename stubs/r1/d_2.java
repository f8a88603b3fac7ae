package r1;

/** Stand-in for the mobile ads SDK's ad request, made by its builder a_2. */
public final class d_2 {
    public d_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
