package com.telsavel.videomaker.activity;

import android.view.View;
import android.widget.Toast;

import model.SelectedImage;

/**
 * Single selection for the video picker. On success, entries holds exactly the tapped item before
 * the format dialog opens.
 */
public final class AlbumVideoClickListener implements View.OnClickListener {
    public final AlbumVideoActivity.PhotoAdapter holder;
    public final int position;

    @Override
    public final void onClick(View v) {
        try {
            // Only the exact suffixes ".gif" and ".GIF" are refused. Every other extension is
            // accepted.
            if (AlbumVideoActivity.folders.get(this.holder.folderIndex).photos.get(this.position).path.endsWith(".gif") || AlbumVideoActivity.folders.get(this.holder.folderIndex).photos.get(this.position).path.endsWith(".GIF")) {
                Toast.makeText(this.holder.activity, "Please Select only Video", 0).show();
                return;
            }
            // Clearing first makes index 0 below the tapped video.
            this.holder.activity.entries.clear();
            this.holder.activity.entries.add(new SelectedImage(AlbumVideoActivity.folders.get(this.holder.folderIndex).photos.get(this.position).path, this.holder.folderIndex, this.position));
            this.holder.activity.showFormatDialog(this.holder.activity.entries.get(0).path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlbumVideoClickListener(AlbumVideoActivity.PhotoAdapter holder2, int i) {
        this.holder = holder2;
        this.position = i;
    }
}
