package q2;

/** Stand-in for the mobile ads SDK's initialisation listener. */
public final class x4 {
}
