// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: listens for signals.
package services;

/**
 * Listens for signals.
 */
public interface SignalListener {
}
