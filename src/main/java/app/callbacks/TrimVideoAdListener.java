package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.TrimVideoActivity;

public final class TrimVideoAdListener extends w6.c_2 {

    public final TrimVideoActivity activity;

    public TrimVideoAdListener(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * An ad error hides the whole dAdBanner.
     */
    @Override
    public final void c(w6.j_2 adError) {
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    /**
     * e() hides only the dTextAdvertisment label and leaves the banner.
     */
    @Override
    public final void e() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
