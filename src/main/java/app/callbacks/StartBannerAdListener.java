package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.StartActivity;

public final class StartBannerAdListener extends w6.c_2 {
    public final StartActivity activity;

    public StartBannerAdListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Only shows the banner layout. Unlike the share screen, it leaves the advertisement label
     * untouched.
     */
    @Override
    public final void c(w6.j_2 loadAdError) {
        View view1 = activity.findViewById(R.id.dBannerLayout);
        view1.setVisibility(View.VISIBLE);
    }
}
