/*
 * When a native ad loads on the start screen, stores it on the activity and shows it in the
 * template view. The template uses a style whose background is left null. The banner layout is
 * hidden so only the template shows.
 */
package app.callbacks;

import android.view.View;

import app.templates.TemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.StartActivity;
import com.telsavel.videomaker.nativetempltegoogle.TemplateView;


public final class StartNativeAdCallback implements NativeAd.OnNativeAdLoadedListener {
    public final StartActivity activity;

    public StartNativeAdCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd unifiedNativeAd) {
        StartActivity startActivity = activity;
        // Keeping the ad on the activity's nativeAd field leaves it reachable after this callback
        // returns.
        startActivity.nativeAd = unifiedNativeAd;
        TemplateStyle template = new TemplateStyle();
        startActivity.getClass();
        template.background = null;
        TemplateView templateView = startActivity.findViewById(R.id.my_template);
        View constraintBannerLayout = startActivity.findViewById(R.id.dBannerLayout);
        constraintBannerLayout.setVisibility(View.GONE);
        // The template is made visible before it receives its style and ad.
        templateView.setVisibility(View.VISIBLE);
        templateView.setStyles(template);
        templateView.setNativeAd(unifiedNativeAd);
    }
}
