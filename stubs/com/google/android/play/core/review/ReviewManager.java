// Stand-in for the Play Core ReviewManager.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

/**
 * The review manager: its service helper and a main-thread handler.
 */
public final class ReviewManager {
    public final ReviewServiceHelper serviceHelper;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewServiceHelper serviceHelper) {
        this.serviceHelper = serviceHelper;
    }
}
