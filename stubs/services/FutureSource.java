// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: produces a pending result.
package services;

/**
 * Produces a pending result.
 */
public interface FutureSource {
    PendingResult produce();
}
