package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.AlbumVideoActivity;

/**
 * Banner listener of the video album: hides the banner when no ad comes, the label when one does.
 */
public final class BannerAdListener extends w6.c_2 {

    public final AlbumVideoActivity activity;

    public BannerAdListener(final AlbumVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * An ad error removes the whole dAdBanner from the layout.
     */
    @Override
    public final void c(w6.j_2 adError) {
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    /**
     * e() removes only the dTextAdvertisment label and leaves the banner.
     */
    @Override
    public final void e() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
