package com.telsavel.videomaker.activity;

import android.view.View;

/**
 * Removes one entry from the selected-images strip. The position is an index into selectedImages.
 */
public final class SelectedImageRemoveListener implements View.OnClickListener {
    public final AlbumActivity.SelectedImagesAdapter holder;
    public final int position;

    @Override
    public final void onClick(View v) {
        try {
            // This must run before remove(), because the entry at position is what locates the
            // source image.
            AlbumActivity.albumFolders.get(this.holder.activity.selectedImages.get(this.position).folderIndex).photos.get(this.holder.activity.selectedImages.get(this.position).imageIndex).selectionOrder--;
            // The grid is refreshed only if it is showing the removed entry's folder.
            if (this.holder.activity.photosAdapter.folderIndex == this.holder.activity.selectedImages.get(this.position).folderIndex) {
                this.holder.activity.photosAdapter.notifyDataSetChanged();
            }
            this.holder.activity.selectedImages.remove(this.position);
            this.holder.activity.imageCountText.setText("" + this.holder.activity.selectedImages.size());
            this.holder.notifyDataSetChanged();
            // An empty list hides the strip and shows the placeholder text.
            if (this.holder.activity.selectedImages.size() > 0) {
                this.holder.activity.selectedRecycler.setVisibility(View.VISIBLE);
                this.holder.activity.selectedImageNotFoundText.setVisibility(View.GONE);
                return;
            }
            this.holder.activity.selectedRecycler.setVisibility(View.GONE);
            this.holder.activity.selectedImageNotFoundText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SelectedImageRemoveListener(AlbumActivity.SelectedImagesAdapter holder2, int i) {
        this.holder = holder2;
        this.position = i;
    }
}
