/*
 * Switches the video picker to the tapped folder. It records position as selectedFolder, puts a
 * fresh three-column grid and a new PhotoAdapter for that folder on photosRecycler, and shows the
 * folder's file name as the title. It then refreshes the folder list.
 */
package com.telsavel.videomaker.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;

public final class AlbumVideoFolderClickListener implements View.OnClickListener {
    public final AlbumVideoActivity.FolderAdapter adapter;
    public final int position;
    public final File file;

    @Override
    public final void onClick(View v) {
        try {
            // Set before the notifyDataSetChanged at the end, so rebinding the folder rows sees
            // the new value.
            this.adapter.activity.selectedFolder = this.position;
            this.adapter.activity.photosRecycler.setLayoutManager(new GridLayoutManager(this.adapter.activity, 3));
            // A new adapter is built on each tap, with position as its folder index; the
            // inner-class syntax binds it to this activity.
            this.adapter.activity.photoAdapter = this.adapter.activity.new PhotoAdapter(this.position);
            this.adapter.activity.photosRecycler.setAdapter(this.adapter.activity.photoAdapter);
            this.adapter.activity.titleText.setText(this.file.getName());
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlbumVideoFolderClickListener(AlbumVideoActivity.FolderAdapter adapter, int position, File file) {
        this.adapter = adapter;
        this.position = position;
        this.file = file;
    }
}
