/*
 * Home-screen click handler mirroring MultiImageClickListener: it sets the shared flag to true
 * before the interstitial. AlbumActivity then starts with single-image mode already set once the
 * ad manager calls onFinished.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telsavel.videomaker.activity.AlbumActivity;
import com.telsavel.videomaker.activity.HomeActivity;
import com.telsavel.videomaker.other.Application;

import promo.AdManager;

/**
 * Home choice: opens the album to pick one image, after the interstitial.
 */
public final class SingleImageClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SingleImageClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Static state: the last image choice clicked leaves its value here for later screens to
        // read.
        Application.singleImageMode = true;
        AdManager.getInstance().showInterstitial(activity, new AdManager.AdCallback() {
            @Override
            public void onFinished() {
                activity.startActivity(new Intent(activity, AlbumActivity.class));
            }
        });
    }
}
