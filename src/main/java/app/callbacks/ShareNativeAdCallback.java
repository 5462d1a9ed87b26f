/*
 * When a native ad loads on the share screen, stores it on the activity and shows it in the
 * template view. The template uses a style whose background is left null. The banner layout and
 * the advertisement label are both hidden, so only the template shows.
 */
package app.callbacks;

import android.view.View;

import app.templates.TemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.ShareActivity;
import com.telsavel.videomaker.nativetempltegoogle.TemplateView;


public final class ShareNativeAdCallback implements NativeAd.OnNativeAdLoadedListener {
    public final ShareActivity activity;

    public ShareNativeAdCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd unifiedNativeAd) {
        ShareActivity shareActivity = activity;
        // Keeping the ad on the activity's nativeAd field leaves it reachable from the activity
        // after this callback returns.
        shareActivity.nativeAd = unifiedNativeAd;
        TemplateStyle template = new TemplateStyle();
        shareActivity.getClass();
        template.background = null;
        TemplateView templateView = shareActivity.findViewById(R.id.my_template);
        View bannerLayout = shareActivity.findViewById(R.id.dBannerLayout);
        bannerLayout.setVisibility(View.GONE);
        View advertisementText = shareActivity.findViewById(R.id.dTextAdvertisment);
        advertisementText.setVisibility(View.GONE);
        // The template is made visible first, then given its style and the ad to display.
        templateView.setVisibility(View.VISIBLE);
        templateView.setStyles(template);
        templateView.setNativeAd(unifiedNativeAd);
    }
}
