/*
 * Banner listener for the share screen. Only a failed load is handled: it hides the advertisement
 * label and shows the banner layout, and a successful load changes nothing here.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.ShareActivity;

public final class ShareBannerAdListener extends AdListener {
    public final ShareActivity activity;

    public ShareBannerAdListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        View view = activity.findViewById(R.id.dTextAdvertisment);
        view.setVisibility(View.GONE);
        View view1 = activity.findViewById(R.id.dBannerLayout);
        view1.setVisibility(View.VISIBLE);
    }
}
