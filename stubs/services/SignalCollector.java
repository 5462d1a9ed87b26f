// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: collects signals for a request.
package services;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Collects signals for a request.
 */
public final class SignalCollector {
    public Request request;
    public SignalRegistry registry;
    public String key;
    public Executor executor;

    /**
     * The signal of one source: its name and values.
     */
    public PendingResult collect(String name, List values, Bundle extras, boolean primary, boolean enabled) {
        return FutureUtils.completed(new SignalEntry(name, values));
    }

    /**
     * What is asked for: a name and its parameters.
     */
    public static final class Request {
        public String name;
        public Params params;
    }

    /**
     * Request parameters.
     */
    public static final class Params {
        public Bundle extras;
    }
}
