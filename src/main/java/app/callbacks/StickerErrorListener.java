/*
 * On a failed sticker-list request, dismisses the progress dialog and shows the empty-state text.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.telsavel.videomaker.activity.StickerStoreActivity;

public final class StickerErrorListener implements Response.ErrorListener {
    public final StickerStoreActivity activity;

    public StickerErrorListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        activity.emptyText.setVisibility(View.VISIBLE);
    }
}
