// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: signal entries by key and name, and the sources; callers lock on it.
package services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signal entries by key and name, and the sources; callers lock on it.
 */
public final class SignalRegistry {
    public final Map<String, Map<String, List<SignalEntry>>> entriesByKey = new HashMap<>();
    public final Map<String, SourceEntry> sources = new HashMap<>();
    public String base;
}
