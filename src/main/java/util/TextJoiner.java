/*
 * Plain concatenation, first then second; a null part becomes the text null.
 */
package util;

/**
 * Joins the parts of a spoken sentence in the order given. Each part carries its own trailing
 * punctuation and space.
 */
public final class TextJoiner {
    public static String join(String first, String second) {
        return first + second;
    }
}
