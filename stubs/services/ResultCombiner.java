// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: gathers the values of finished results into a list.
package services;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Gathers the values of finished results into a list.
 */
public final class ResultCombiner implements Callable<Object> {
    private final List<PendingResult> results;

    public ResultCombiner(List<PendingResult> results) {
        this.results = results;
    }

    @Override
    public Object call() throws Exception {
        List<Object> values = new ArrayList<>();
        for (PendingResult result : results) {
            values.add(result.get());
        }
        return values;
    }
}
