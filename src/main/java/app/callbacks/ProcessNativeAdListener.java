/*
 * When a native ad loads for ProcessActivity, stores it on the activity, hides the banner layout
 * and shows the ad in the my_template TemplateView. The view is styled with a TemplateStyle whose
 * background is null.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.ProcessActivity;
import com.telsavel.videomaker.nativetempltegoogle.TemplateView;

import app.templates.TemplateStyle;

public final class ProcessNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final ProcessActivity activity;
    public ProcessNativeAdListener(final ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // The native ad is kept on the activity as nativeAd.
        activity.nativeAd = nativeAd;
        TemplateStyle styles = new TemplateStyle();
        styles.background = null;
        TemplateView templateView = (TemplateView) activity.findViewById(R.id.my_template);
        // This hides the layout that ProcessBannerAdListener shows on a banner failure, so the
        // native template takes the banner area.
        activity.findViewById(R.id.dBannerLayout).setVisibility(View.GONE);
        templateView.setVisibility(View.VISIBLE);
        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
    }
}
