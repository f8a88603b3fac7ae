package internal;

/** Stand-in for the mobile ads SDK's native ad options. */
public class AdOptionsSpec {
}
