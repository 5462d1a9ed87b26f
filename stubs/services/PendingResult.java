// Stand-in for a Google Mobile Ads internal that R8 merged into ui.fonts.FontFileReader: a result that is computed later.
package services;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A result that is computed later.
 */
public final class PendingResult extends FutureTask<Object> {
    public PendingResult(Callable<Object> task) {
        super(task);
    }
}
