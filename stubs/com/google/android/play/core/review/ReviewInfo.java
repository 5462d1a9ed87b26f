// Stand-in for the Play Core ReviewInfo.
package com.google.android.play.core.review;

import android.app.PendingIntent;

/**
 * What launching the review flow needs: a() the intent of the review screen, d() true when the
 * flow has nothing to show.
 */
public final class ReviewInfo {
    private final PendingIntent intent;
    private final boolean noOp;

    public ReviewInfo(PendingIntent intent, boolean noOp) {
        this.intent = intent;
        this.noOp = noOp;
    }

    public PendingIntent a() {
        return intent;
    }

    public boolean d() {
        return noOp;
    }
}
