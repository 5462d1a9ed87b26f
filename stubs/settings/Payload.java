// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a settings payload.
package settings;

/**
 * A settings payload handed to listeners.
 */
public final class Payload {
}
