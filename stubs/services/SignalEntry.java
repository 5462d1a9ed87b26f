// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a named signal value.
package services;

/**
 * A named signal value.
 */
public final class SignalEntry {
    public final String name;
    public final Object value;

    public SignalEntry(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
