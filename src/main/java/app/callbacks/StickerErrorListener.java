package app.callbacks;

import android.view.View;

import com.telsavel.videomaker.activity.StickerStoreActivity;

public final class StickerErrorListener implements t2.p.a_2 {
    public final StickerStoreActivity activity;

    public StickerErrorListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the progress dialog and shows the empty text. The sticker list visibility is left
     * alone.
     */
    @Override
    public final void a(t2.t_2 error) {
        error.getMessage();
        activity.progressDialog.dismiss();
        activity.emptyText.setVisibility(View.VISIBLE);
    }
}
