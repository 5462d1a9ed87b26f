// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: marks a callback run on release.
package services;

/**
 * Marks a callback run on release.
 */
public interface ReleaseCallback {
}
