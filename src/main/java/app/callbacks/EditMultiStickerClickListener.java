package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telsavel.videomaker.activity.EditMultiActivity;
import com.telsavel.videomaker.activity.StickerStoreActivity;

/**
 * Click handler that hands an intent for StickerStoreActivity to activityLauncher instead of
 * calling startActivity.
 */
public final class EditMultiStickerClickListener implements View.OnClickListener {

    public final EditMultiActivity activity;

    public EditMultiStickerClickListener(final EditMultiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, StickerStoreActivity.class);
        this.activity.activityLauncher.launch(intent);
    }
}
