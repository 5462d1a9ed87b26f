/*
 * AdManager callback that runs when the ad flow finishes. It opens StartActivity with a fade and
 * finishes MainActivity, so going back from StartActivity does not return here.
 */
package app.callbacks;

import android.content.Intent;

import com.telsavel.videomaker.activity.MainActivity;
import com.telsavel.videomaker.activity.StartActivity;

import promo.AdManager;

public final class MainAdDismissListener implements AdManager.AdCallback {

    public final MainActivity activity;

    public MainAdDismissListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        activity.startActivity(new Intent(activity, StartActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
