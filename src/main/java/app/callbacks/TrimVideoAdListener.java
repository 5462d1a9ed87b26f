/*
 * Banner ad callbacks for TrimVideoActivity that change view visibility by load result. Both ids
 * are looked up on each callback, so both must exist in the trim screen's layout.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.TrimVideoActivity;

public final class TrimVideoAdListener extends AdListener {

    public final TrimVideoActivity activity;

    public TrimVideoAdListener(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // GONE removes the whole banner container from the layout, so it no longer takes any
        // space.
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    /**
     * onAdLoaded() hides only the dTextAdvertisment label and leaves the banner.
     */
    @Override
    public final void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
