// Stand-in for the Play Core ReviewInfo.
package com.google.android.play.core.review;

import android.app.PendingIntent;

/**
 * What launching the review flow needs: the intent of the review screen, and whether the flow
 * has nothing to show.
 */
public final class ReviewInfo {
    private final PendingIntent intent;
    private final boolean noOp;

    public ReviewInfo(PendingIntent intent, boolean noOp) {
        this.intent = intent;
        this.noOp = noOp;
    }

    public PendingIntent getPendingIntent() {
        return intent;
    }

    public boolean isNoOp() {
        return noOp;
    }
}
