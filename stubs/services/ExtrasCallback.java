// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: hands extras to a receiver.
package services;

/**
 * Hands extras to a receiver.
 */
public interface ExtrasCallback {
    void applyTo(ExtrasReceiver receiver);
}
