package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.EditSingleActivity;

public final class EditSingleAdListener extends w6.c_2 {

    public final EditSingleActivity activity;

    public EditSingleAdListener(final EditSingleActivity activity) {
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
