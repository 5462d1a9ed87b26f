/*
 * Volley error callback for the effect-store list request. On any failure it changes only two
 * views of the store activity; the effects list and any adapter already on the recycler keep what
 * they held before.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsavel.videomaker.activity.AnimStoreActivity;

/**
 * Effect-store list failure: closes the progress dialog and shows the empty text.
 */
public final class EffectListErrorListener implements Response.ErrorListener {
    public final AnimStoreActivity activity;

    public EffectListErrorListener(AnimStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        activity.emptyText.setVisibility(View.VISIBLE);
    }
}
