// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: the flag settings.
package settings;

import services.Flag;
import services.Flags;

import java.util.HashMap;
import java.util.Map;

/**
 * The flag store, with each known flag at its default.
 */
public final class Settings {
    public static final Settings INSTANCE = new Settings();
    public final Map<Flag, Object> store = new HashMap<>();

    private Settings() {
        store.put(Flags.LOWERCASE_KEYS, Boolean.FALSE);
    }
}
