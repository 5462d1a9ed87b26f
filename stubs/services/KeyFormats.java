// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: joins key parts with underscores.
package services;

/**
 * Joins key parts with underscores.
 */
public final class KeyFormats {
    public static String join(String base, String name, String key) {
        return base + "_" + name + "_" + key;
    }
}
