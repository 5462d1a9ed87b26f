// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a map that no longer changes.
package services;

import java.util.Collections;
import java.util.Map;

/**
 * A map that no longer changes.
 */
public final class FrozenMap {
    public static final FrozenMap EMPTY = new FrozenMap(Collections.emptyMap());
    // built on first use by the caller and cached here
    public FrozenEntrySet entries;
    private final Map map;

    FrozenMap(Map map) {
        this.map = map;
    }

    public FrozenEntrySet createEntries() {
        return new FrozenEntrySet(map.entrySet());
    }
}
