package util;

/**
 * Appends a number and two strings to a command under construction.
 */
public final class BuilderUtils {

    public static StringBuilder appendAll(StringBuilder builder, int number, String first, String second) {
        return builder.append(number).append(first).append(second);
    }
}
