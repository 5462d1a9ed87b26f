package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.ProcessActivity;

public final class ProcessBannerAdListener extends w6.c_2 {

    public final ProcessActivity activity;

    public ProcessBannerAdListener(final ProcessActivity activity) {
        this.activity = activity;
    }

    /**
     * On an ad error dBannerLayout is shown; ProcessNativeAdListener hides it when a native ad
     * arrives.
     */
    @Override
    public final void c(w6.j_2 adError) {
        activity.findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
    }
}
