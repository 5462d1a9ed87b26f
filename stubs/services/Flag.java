// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a key of the settings store.
package services;

/**
 * A key of the settings store.
 */
public final class Flag {
}
