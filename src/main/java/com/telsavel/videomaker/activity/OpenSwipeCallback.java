package com.telsavel.videomaker.activity;

import android.content.Intent;

import promo.AdManager;

/**
 * Runs when the ad flow finishes and opens SwipeActivity from the activity that owns the save
 * task.
 */
public final class OpenSwipeCallback implements AdManager.AdCallback {
    public final AlbumActivity.SaveSlideshowTask activity;

    @Override
    public final void onFinished() {
        AlbumActivity albumActivity = this.activity.activity;
        albumActivity.startActivity(new Intent(this.activity.activity, SwipeActivity.class));
    }

    public OpenSwipeCallback(AlbumActivity.SaveSlideshowTask albumActivity) {
        this.activity = albumActivity;
    }
}
