package app.paths;

/**
 * Appends two parts to a path under construction and returns the whole path.
 */
public final class PathJoiner {

    public static String join(StringBuilder path, String first, String second) {
        return path.append(first).append(second).toString();
    }
}
