// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: the known flags.
package services;

/**
 * The known flags.
 */
public final class Flags {
    public static final Flag LOWERCASE_KEYS = new Flag();
}
