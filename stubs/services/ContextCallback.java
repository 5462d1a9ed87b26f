// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: told of an event on a target.
package services;

/**
 * Told of an event on a target.
 */
public interface ContextCallback {
    void onEvent(Object target, CallbackContext context);
}
