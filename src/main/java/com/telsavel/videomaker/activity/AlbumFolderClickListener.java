/*
 * Switches the album screen to one folder's photos when that folder's tile is tapped. It records
 * the tapped position on the activity and gives the photo grid a three-column layout and a new
 * photos adapter built for that position. It then shows the folder name as the title and has the
 * folder list redrawn.
 */
package com.telsavel.videomaker.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public final class AlbumFolderClickListener implements View.OnClickListener {
    public final AlbumActivity.FoldersAdapter foldersAdapter;
    public final int position;
    public final File folderFile;

    public AlbumFolderClickListener(AlbumActivity.FoldersAdapter foldersAdapter, int position, File folderFile) {
        this.foldersAdapter = foldersAdapter;
        this.position = position;
        this.folderFile = folderFile;
    }

    @Override
    public void onClick(View view) {
        try {
            AlbumActivity activity = foldersAdapter.activity;
            activity.selectedFolderPosition = position;

            RecyclerView recycler = activity.photosRecycler;
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            recycler.setLayoutManager(layoutManager);
            // Built from position, so the grid lists the tapped folder; it replaces any adapter
            // set for an earlier tap.
            activity.photosAdapter =  activity.new PhotosAdapter(position);

            RecyclerView recyclerView = activity.photosRecycler;
            AlbumActivity.PhotosAdapter adapter = activity.photosAdapter;
            recyclerView.setAdapter(adapter);
            activity.titleText.setText(folderFile.getName());
            // Runs last, after selectedFolderPosition is set, so the folder tiles are rebound with
            // the new selection in place; any exception in the switch is only printed.
            foldersAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
