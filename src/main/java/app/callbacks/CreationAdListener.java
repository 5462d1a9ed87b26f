package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.CreationActivity;

/**
 * Banner listener of the creations screen: a failed load hides the banner area, a loaded ad hides its
 * "advertisement" label.
 */
public final class CreationAdListener extends AdListener {

    public final CreationActivity activity;

    public CreationAdListener(final CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
