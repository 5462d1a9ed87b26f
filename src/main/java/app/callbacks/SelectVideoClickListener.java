/*
 * Home-screen click handler that shows an interstitial through the shared ad manager and starts
 * AlbumVideoActivity from its onFinished callback. Unlike the two image choices, it does not
 * change Application.singleImageMode.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telsavel.videomaker.activity.AlbumVideoActivity;
import com.telsavel.videomaker.activity.HomeActivity;

import promo.AdManager;

/**
 * Home choice: opens the video album, after the interstitial.
 */
public final class SelectVideoClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SelectVideoClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AdManager.getInstance().showInterstitial(activity, new AdManager.AdCallback() {
            @Override
            public void onFinished() {
                // Started only from this callback, so navigation waits until the ad step reports
                // it has finished.
                activity.startActivity(new Intent(activity, AlbumVideoActivity.class));
            }
        });
    }
}
