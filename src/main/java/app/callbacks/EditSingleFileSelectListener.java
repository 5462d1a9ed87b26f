/*
 * Handles a tap in the category list of EditSingleActivity. It takes the last path segment of the
 * tapped entry in categoryFiles and passes it to loadStickers.
 */
package app.callbacks;

import com.telsavel.videomaker.activity.EditSingleActivity;

import app.media.ItemClickListener;

import java.io.File;

public final class EditSingleFileSelectListener implements ItemClickListener.OnItemClickListener {

    public final EditSingleActivity activity;

    public EditSingleFileSelectListener(final EditSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
            File file = activity.categoryFiles[position];
            String absolutePath = file.getAbsolutePath();
            int separatorIndex = absolutePath.lastIndexOf(File.separator);
            // For example, a path ending in /stickers/hearts gives hearts. With no separator,
            // lastIndexOf returns -1 and the full path is used.
            String category = absolutePath.substring(separatorIndex + 1);
            activity.loadStickers(category);
    }
}
