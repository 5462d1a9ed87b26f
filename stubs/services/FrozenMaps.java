// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: makes FrozenMap snapshots.
package services;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes FrozenMap snapshots.
 */
public final class FrozenMaps {
    public static FrozenMap copyOf(Map map) {
        return new FrozenMap(Collections.unmodifiableMap(new LinkedHashMap(map)));
    }
}
