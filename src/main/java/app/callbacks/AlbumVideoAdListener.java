package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.AlbumVideoActivity;

/**
 * Banner listener of the video album: hides the banner when no ad comes, the label when one does.
 */
public final class AlbumVideoAdListener extends AdListener {

    public final AlbumVideoActivity activity;

    public AlbumVideoAdListener(final AlbumVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * An ad error removes the whole dAdBanner from the layout.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    /**
     * onAdLoaded() removes only the dTextAdvertisment label and leaves the banner.
     */
    @Override
    public final void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
