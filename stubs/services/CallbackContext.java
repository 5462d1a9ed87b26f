// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: the context an event is reported in.
package services;

/**
 * The context an event is reported in.
 */
public interface CallbackContext {
}
