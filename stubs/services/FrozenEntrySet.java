// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: the entries of a FrozenMap.
package services;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The entries of a FrozenMap.
 */
public final class FrozenEntrySet implements Iterable<Map.Entry> {
    private final Set<Map.Entry> entries;

    FrozenEntrySet(Set<Map.Entry> entries) {
        this.entries = entries;
    }

    @Override
    public Iterator<Map.Entry> iterator() {
        return entries.iterator();
    }
}
