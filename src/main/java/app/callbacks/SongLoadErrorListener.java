package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.telsavel.videomaker.activity.SongActivity;

public final class SongLoadErrorListener implements Response.ErrorListener {
    public final SongActivity activity;

    public SongLoadErrorListener(SongActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the not-found message and hides both the online list and its progress indicator.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.onlineList.setVisibility(View.GONE);
        activity.onlineNotFound.setVisibility(View.VISIBLE);
        activity.onlineProgress.setVisibility(View.GONE);
    }
}
