// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a signal source and its settings.
package services;

/**
 * A signal source and its settings.
 */
public final class SourceEntry {
    public final String name;
    public final Object value;
    public final boolean primary;
    public final boolean enabled;

    public SourceEntry(String name, Object value, boolean primary, boolean enabled) {
        this.name = name;
        this.value = value;
        this.primary = primary;
        this.enabled = enabled;
    }
}
