// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a handle to a service.
package services;

/**
 * A handle to a service.
 */
public interface Handle {
}
