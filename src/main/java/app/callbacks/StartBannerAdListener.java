/*
 * Banner listener for the start screen. It only acts on a failed load, by showing the banner
 * layout container.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.StartActivity;

public final class StartBannerAdListener extends AdListener {
    public final StartActivity activity;

    public StartBannerAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        View view1 = activity.findViewById(R.id.dBannerLayout);
        view1.setVisibility(View.VISIBLE);
    }
}
