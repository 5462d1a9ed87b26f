/*
 * When a category row is tapped, takes the last path segment of that category file and loads
 * stickers for that name.
 */
package app.callbacks;

import app.media.ItemClickListener;
import com.telsavel.videomaker.activity.EditVideoActivity;

import java.io.File;

public final class EditVideoFileSelectListener implements ItemClickListener.OnItemClickListener {
    public final EditVideoActivity activity;

    public EditVideoFileSelectListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        String category = activity.categoryFiles[position].getAbsolutePath();
        // For example, "/a/stickers/hearts" becomes "hearts"; a path without a separator gives
        // lastIndexOf -1, so the whole string is kept.
        category = category.substring(category.lastIndexOf(File.separator) + 1);
        activity.loadStickers(category);
        activity.loadStickers(category);
    }
}
