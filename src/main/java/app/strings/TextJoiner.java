/*
 * Concatenates three strings in order, with no separator between them.
 */
package app.strings;

/**
 * Joins three strings.
 */
public final class TextJoiner {

    public static String concat(String first, String second, String third) {
        // A null argument becomes the text "null" in the result.
        return first + second + third;
    }
}
