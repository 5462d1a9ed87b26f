// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a source of events.
package services;

/**
 * A source of events.
 */
public interface EventSource {
}
