/*
 * Back-button view handler that sends the click through the activity's onBackPressed, so any back
 * handling defined there applies.
 */
package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.activity.TrimVideoActivity;

public final class TrimBackClickListener implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public TrimBackClickListener(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
