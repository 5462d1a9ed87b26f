package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telsavel.videomaker.activity.EditSingleActivity;
import com.telsavel.videomaker.activity.StickerStoreActivity;

/**
 * Click handler that hands an intent for StickerStoreActivity to resultLauncher instead of
 * calling startActivity.
 */
public final class EditSingleStickerClickListener implements View.OnClickListener {

    public final EditSingleActivity activity;

    public EditSingleStickerClickListener(final EditSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, StickerStoreActivity.class);
        this.activity.resultLauncher.launch(intent);
    }
}
