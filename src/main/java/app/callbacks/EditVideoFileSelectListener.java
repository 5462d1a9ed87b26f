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
    public final void onItemClick(int pos) {
        // Keeps only the last path segment, so "/a/b/hearts" becomes "hearts", and loads stickers
        // by that name.
        String filename = activity.categoryFiles[pos].getAbsolutePath();
        filename = filename.substring(filename.lastIndexOf(File.separator) + 1);
        activity.loadStickers(filename);
        activity.loadStickers(filename);
    }
}
