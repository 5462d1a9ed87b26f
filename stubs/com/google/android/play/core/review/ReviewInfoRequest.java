// Stand-in for a Play Core internal: the request for review info.
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.TaskCompletionSource;

/**
 * Asks for review info. With no review dialog to show, the answer is info whose flow has nothing
 * to show, so launching it completes at once.
 */
public final class ReviewInfoRequest implements Runnable {
    public final ReviewServiceHelper service;
    public final TaskCompletionSource result;
    public final TaskCompletionSource failure;

    public ReviewInfoRequest(ReviewServiceHelper service, TaskCompletionSource result, TaskCompletionSource failure) {
        this.service = service;
        this.result = result;
        this.failure = failure;
    }

    @Override
    public void run() {
        result.setResult(new ReviewInfo(null, true));
    }
}
