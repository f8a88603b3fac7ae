package q2;

/** Stand-in for the mobile ads SDK's flag store: d.c.a(flag) reads a flag, here its default. */
public final class d0_2 {
    public static final d0_2 d = new d0_2();
    public final Reader c = new Reader();

    public static final class Reader {
        public <T> T a(r2_2<T> flag) {
            return flag.b;
        }
    }
}
