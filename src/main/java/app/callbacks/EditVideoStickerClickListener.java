/*
 * Click handler that opens the sticker store from the video-edit screen. Whatever the store
 * returns is delivered to the callback registered with the activity's resultLauncher, not to
 * onActivityResult.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telsavel.videomaker.activity.EditVideoActivity;
import com.telsavel.videomaker.activity.StickerStoreActivity;

public final class EditVideoStickerClickListener implements View.OnClickListener {
        public final EditVideoActivity activity;

        public EditVideoStickerClickListener(EditVideoActivity activity) {
                this.activity = activity;
        }

        /**
         * Opens StickerStoreActivity through resultLauncher rather than startActivity, on every
         * click.
         */
        @Override
        public final void onClick(View v) {
                Intent stickerIntent = new Intent(activity, StickerStoreActivity.class);
                activity.resultLauncher.launch(stickerIntent);

        }
}
