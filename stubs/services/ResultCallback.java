// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: takes a finished result.
package services;

/**
 * Takes a finished result.
 */
public interface ResultCallback {
    void onResult(Object result);
}
