package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsavel.videomaker.activity.MainActivity;

/**
 * Error callback passed to AdConfigRequest. Any failure goes to onRequestFailed; the error itself is
 * not inspected.
 */
public final class MainErrorListener implements Response.ErrorListener {

    public final MainActivity activity;

    public MainErrorListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        activity.onRequestFailed();
    }
}
