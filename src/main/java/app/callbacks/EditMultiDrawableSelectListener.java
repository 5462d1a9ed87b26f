package app.callbacks;

import android.graphics.drawable.Drawable;

import com.telsavel.videomaker.activity.EditMultiActivity;

import app.media.ItemClickListener;
import com.telsavel.videomaker.sticker.DrawableSticker;

public final class EditMultiDrawableSelectListener implements ItemClickListener.OnItemClickListener {

    public final EditMultiActivity activity;

    public EditMultiDrawableSelectListener(final EditMultiActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public final void onItemClick(final int position) {
        // createFromPath gives null for an unreadable file. The dialog is dismissed only after the
        // sticker is added to the shared stickerView.
        Drawable reffrence = Drawable.createFromPath(activity.stickerFiles[position].getAbsolutePath());
        EditMultiActivity.stickerView.addSticker(new DrawableSticker(reffrence));
        activity.stickerDialog.dismiss();
    }
}
