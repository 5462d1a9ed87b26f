package com.telsavel.videomaker.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;

/**
 * Switches the video grid to the tapped folder.
 */
public final class AlbumVideoFolderClickListener implements View.OnClickListener {
    public final AlbumVideoActivity.FolderAdapter holder;
    public final int position;
    public final File file;

    @Override
    public final void onClick(View v) {
        try {
            // The same position goes to selectedFolder and to the new PhotoAdapter, so the stored
            // folder and the displayed folder stay in step.
            this.holder.activity.selectedFolder = this.position;
            this.holder.activity.photosRecycler.setLayoutManager(new GridLayoutManager(this.holder.activity, 3));
            this.holder.activity.photoAdapter = this.holder.activity.new PhotoAdapter(this.position);
            this.holder.activity.photosRecycler.setAdapter(this.holder.activity.photoAdapter);
            // The title is the folder's name, not its full path.
            this.holder.activity.titleText.setText(this.file.getName());
            this.holder.notifyDataSetChanged();
        } catch (Exception e1) {
            // If any step throws, the grid may be left half switched, because earlier steps are
            // not undone.
            e1.printStackTrace();
        }
    }

    public AlbumVideoFolderClickListener(AlbumVideoActivity.FolderAdapter holder2, int i, File file2) {
        this.holder = holder2;
        this.position = i;
        this.file = file2;
    }
}
