/*
 * Removes one entry from the album selection strip. It uses the entry's stored folderIndex and
 * imageIndex to find the photo in AlbumActivity.albumFolders and decrement its selectionOrder,
 * which undoes AlbumImageClickListener's increment. It then deletes the entry, updates the count
 * and switches between the list and the empty text.
 */
package com.telsavel.videomaker.activity;

import android.view.View;

public final class SelectedImageRemoveListener implements View.OnClickListener {
    public final AlbumActivity.SelectedImagesAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        try {
            // The decrement must come before remove(position), because afterwards that index
            // refers to another entry or to none.
            AlbumActivity.albumFolders.get(this.adapter.activity.selectedImages.get(this.position).folderIndex).photos.get(this.adapter.activity.selectedImages.get(this.position).imageIndex).selectionOrder--;
            // Only a grid showing the entry's own folder needs a redraw to update its selection
            // marks.
            if (this.adapter.activity.photosAdapter.folderIndex == this.adapter.activity.selectedImages.get(this.position).folderIndex) {
                this.adapter.activity.photosAdapter.notifyDataSetChanged();
            }
            // The int argument selects List.remove(int index), not remove(Object).
            this.adapter.activity.selectedImages.remove(this.position);
            // Passing a String avoids TextView.setText(int), which expects a resource id.
            this.adapter.activity.imageCountText.setText("" + this.adapter.activity.selectedImages.size());
            this.adapter.notifyDataSetChanged();
            if (this.adapter.activity.selectedImages.size() > 0) {
                this.adapter.activity.selectedRecycler.setVisibility(View.VISIBLE);
                this.adapter.activity.selectedImageNotFoundText.setVisibility(View.GONE);
                return;
            }
            this.adapter.activity.selectedRecycler.setVisibility(View.GONE);
            this.adapter.activity.selectedImageNotFoundText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SelectedImageRemoveListener(AlbumActivity.SelectedImagesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
