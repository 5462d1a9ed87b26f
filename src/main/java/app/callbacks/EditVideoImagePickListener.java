package app.callbacks;

import android.graphics.drawable.Drawable;

import app.media.ItemClickListener;
import com.telsavel.videomaker.sticker.DrawableSticker;
import com.telsavel.videomaker.activity.EditVideoActivity;

public final class EditVideoImagePickListener implements ItemClickListener.OnItemClickListener {
    public final EditVideoActivity activity;

    public EditVideoImagePickListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a drawable from the sticker file at position, adds it to the shared sticker view and
     * closes the picker dialog. position must lie within stickerFiles.
     */
    @Override
    public final void onItemClick(int position) {
        Drawable drawable = Drawable.createFromPath(activity.stickerFiles[position].getAbsolutePath());
        DrawableSticker sticker = new DrawableSticker(drawable);
        EditVideoActivity.stickerView.addSticker(sticker);
        activity.bottomSheetDialog.dismiss();
    }
}
