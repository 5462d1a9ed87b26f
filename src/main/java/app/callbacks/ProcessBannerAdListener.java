/*
 * Banner listener for ProcessActivity that reacts only to a failed load, by making dBannerLayout
 * visible.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.ProcessActivity;

public final class ProcessBannerAdListener extends AdListener {

    public final ProcessActivity activity;

    public ProcessBannerAdListener(final ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // ProcessNativeAdListener hides this same layout when a native ad loads, so the two
        // listeners move its visibility in opposite directions.
        activity.findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
    }
}
