package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.AlbumActivity;

/**
 * Banner listener of the album screen: a failed load hides the banner area, a loaded ad hides its
 * "advertisement" label.
 */
public final class AlbumAdListener extends AdListener {

    public final AlbumActivity activity;

    public AlbumAdListener(final AlbumActivity activity) {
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
