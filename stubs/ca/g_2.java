// Stand-in for a Play Core internal: the request for review info (obfuscated ca.g_2).
package ca;

import com.google.android.play.core.review.ReviewInfo;

import fa.k_2;

/**
 * Asks for review info. With no review dialog to show, the answer is info whose flow has nothing
 * to show, so launching it completes at once.
 */
public final class g_2 implements Runnable {
    public final i_2 service;
    public final k_2 result;
    public final k_2 failure;

    public g_2(i_2 service, k_2 result, k_2 failure) {
        this.service = service;
        this.result = result;
        this.failure = failure;
    }

    @Override
    public void run() {
        result.b(new ReviewInfo(null, true));
    }
}
