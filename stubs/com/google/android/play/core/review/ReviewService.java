// Stand-in for a Play Core internal: the connection to the in-app review service.
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.TaskCompletionSource;

/**
 * Runs review requests. There is no Play Store here, so a request is answered at once.
 */
public final class ReviewService {

    public void execute(ReviewInfoRequest request, TaskCompletionSource source) {
        request.run();
    }
}
