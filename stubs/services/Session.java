// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a session that can be started and stopped.
package services;

/**
 * A session that can be started and stopped.
 */
public interface Session {
    void start();

    void stop();
}
