// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: completed results, and work run after a group of results.
package services;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Completed results, and work run after a group of results.
 */
public final class FutureUtils {
    private final List<PendingResult> results;

    private FutureUtils(List<PendingResult> results) {
        this.results = results;
    }

    public static FutureUtils allOf(List<PendingResult> results) {
        return new FutureUtils(results);
    }

    public static PendingResult completed(Object value) {
        PendingResult result = new PendingResult(() -> value);
        result.run();
        return result;
    }

    /**
     * Runs task on executor once every result has finished.
     */
    public PendingResult call(Callable<Object> task, Executor executor) {
        PendingResult result = new PendingResult(() -> {
            for (PendingResult each : results) {
                each.get();
            }
            return task.call();
        });
        executor.execute(result);
        return result;
    }
}
