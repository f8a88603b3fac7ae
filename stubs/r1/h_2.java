package r1;

/** Stand-in for the mobile ads SDK's load error: a is its code. */
public final class h_2 {
    public final int a;

    public h_2(int code) {
        a = code;
    }
}
