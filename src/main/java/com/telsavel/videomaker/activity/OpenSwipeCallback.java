/*
 * When the ad callback finishes, starts SwipeActivity from the activity held by the
 * SaveSlideshowTask, with no extras.
 */
package com.telsavel.videomaker.activity;

import android.content.Intent;

import promo.AdManager;

public final class OpenSwipeCallback implements AdManager.AdCallback {
    public final AlbumActivity.SaveSlideshowTask task;

    @Override
    public final void onFinished() {
        this.task.activity.startActivity(new Intent(this.task.activity, SwipeActivity.class));
    }

    public OpenSwipeCallback(AlbumActivity.SaveSlideshowTask task) {
        this.task = task;
    }
}
