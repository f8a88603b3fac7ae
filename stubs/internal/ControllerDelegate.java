package internal;

/** Stand-in for the mobile ads SDK's video controller callback. */
public interface ControllerDelegate {
}
