// Stand-in for the Play Core ReviewException.
package com.google.android.play.core.review;

/**
 * The review service cannot be reached.
 */
public final class ReviewException extends Exception {

    public ReviewException() {
        super("Review service unavailable");
    }
}
