package r1;

/** Stand-in for the mobile ads SDK's ad listener: d is told of a failed load. */
public abstract class b_2 {
    public void d(h_2 error) {
    }
}
