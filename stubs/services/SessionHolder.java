// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: holds the running session; callers lock on it.
package services;

/**
 * Holds the running session; callers lock on it.
 */
public class SessionHolder {
    public Session session;
}
