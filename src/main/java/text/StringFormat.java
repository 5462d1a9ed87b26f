package text;

/**
 * Builds a numbered name such as "slideShow_3.jpg".
 */
public final class StringFormat {

    public static String format(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }
}
