// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a session made active by a result.
package services;

/**
 * A session made active by a result.
 */
public interface ActiveSession extends Session {
}
