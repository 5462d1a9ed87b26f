// Stand-in for a Play Core internal: the connection to the in-app review service (field a of ca.i_2).
package ca;

import fa.k_2;

/**
 * Runs review requests. There is no Play Store here, so a request is answered at once.
 */
public final class ReviewService {

    public void b(g_2 request, k_2 source) {
        request.run();
    }
}
