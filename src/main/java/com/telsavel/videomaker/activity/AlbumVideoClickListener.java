/*
 * Handles a tap on an item in the video album grid. The item is looked up in the static
 * AlbumVideoActivity.folders list by the adapter's folderIndex and this position, and a .gif or
 * .GIF path is refused with a toast. Otherwise the item becomes the activity's only entry and its
 * path goes to showFormatDialog.
 */
package com.telsavel.videomaker.activity;

import android.view.View;
import android.widget.Toast;

import model.SelectedImage;

public final class AlbumVideoClickListener implements View.OnClickListener {
    public final AlbumVideoActivity.PhotoAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        try {
            if (AlbumVideoActivity.folders.get(this.adapter.folderIndex).photos.get(this.position).path.endsWith(".gif") || AlbumVideoActivity.folders.get(this.adapter.folderIndex).photos.get(this.position).path.endsWith(".GIF")) {
                Toast.makeText(this.adapter.activity, "Please Select only Video", Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing first means entries holds exactly one item, so get(0) is the one just
            // tapped.
            this.adapter.activity.entries.clear();
            this.adapter.activity.entries.add(new SelectedImage(AlbumVideoActivity.folders.get(this.adapter.folderIndex).photos.get(this.position).path, this.adapter.folderIndex, this.position));
            this.adapter.activity.showFormatDialog(this.adapter.activity.entries.get(0).path);
        } catch (Exception e) {
            // Exceptions are printed and the tap has no further effect.
            e.printStackTrace();
        }
    }

    public AlbumVideoClickListener(AlbumVideoActivity.PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
