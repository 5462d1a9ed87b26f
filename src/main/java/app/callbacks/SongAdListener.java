/*
 * Banner listener for the song screen. A failed load hides the whole banner container, while a
 * successful load hides only the advertisement placeholder label.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.SongActivity;

public final class SongAdListener extends AdListener {
    public final SongActivity activity;

    public SongAdListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        View view = activity.findViewById(R.id.dAdBanner);
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        View view = activity.findViewById(R.id.dTextAdvertisment);
        view.setVisibility(View.GONE);
    }
}
