// Stand-in for a Play Core internal: the in-app review service helper.
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.internal.PlayCoreLogger;

/**
 * Reaches the review service for this package. Here the service is always there.
 */
public final class ReviewServiceHelper {
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("ReviewService");
    public final ReviewService service = new ReviewService();
    public final String packageName;

    public ReviewServiceHelper(Context context) {
        this.packageName = context.getPackageName();
    }
}
