package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.AlbumActivity;

/**
 * Banner listener of the album screen: a failed load hides the banner area, a loaded ad hides its
 * "advertisement" label.
 */
public final class AdListener extends w6.c_2 {

    public final AlbumActivity activity;

    public AdListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(w6.j_2 adError) {
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    @Override
    public final void e() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
