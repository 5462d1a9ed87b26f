package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.EditVideoActivity;

public final class EditVideoAdListener extends w6.c_2 {
    public final EditVideoActivity activity;

    public EditVideoAdListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the banner container.
     */
    @Override
    public final void c(w6.j_2 loadAdError) {
        View view = activity.findViewById(R.id.dAdBanner);
        view.setVisibility(View.GONE);
    }

    /**
     * Hides the advertisement label and leaves the banner container as it is.
     */
    @Override
    public final void e() {
        View view = activity.findViewById(R.id.dTextAdvertisment);
        view.setVisibility(View.GONE);
    }
}
