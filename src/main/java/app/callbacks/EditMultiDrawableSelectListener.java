/*
 * Handles a tap in the sticker grid of EditMultiActivity. It decodes the tapped file into a
 * DrawableSticker, adds it to the shared static stickerView and closes the sticker dialog.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;

import com.telsavel.videomaker.activity.EditMultiActivity;

import app.media.ItemClickListener;
import com.telsavel.videomaker.sticker.DrawableSticker;

public final class EditMultiDrawableSelectListener implements ItemClickListener.OnItemClickListener {

    public final EditMultiActivity activity;

    public EditMultiDrawableSelectListener(final EditMultiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final int position) {
        // The position indexes stickerFiles, so the grid must list that same array. createFromPath
        // returns null if the file cannot be decoded.
        Drawable drawable = Drawable.createFromPath(activity.stickerFiles[position].getAbsolutePath());
        EditMultiActivity.stickerView.addSticker(new DrawableSticker(drawable));
        activity.stickerDialog.dismiss();
    }
}
