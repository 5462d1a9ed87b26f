/*
 * Handles a tap on one photo in the album grid. The photo is looked up in the static
 * AlbumActivity.albumFolders list by the adapter's folderIndex and this position. A path ending in
 * .gif or .GIF is refused with a toast. In single-image mode the tapped photo replaces the whole
 * selection and the format dialog opens; otherwise it is appended to the activity's selectedImages
 * and the count, both adapters and the empty-state views are refreshed.
 * SelectedImageRemoveListener undoes the append, and any exception is only printed.
 */
package com.telsavel.videomaker.activity;

import android.view.View;
import android.widget.Toast;

import com.telsavel.videomaker.other.Application;

import model.SelectedImage;

public final class AlbumImageClickListener implements View.OnClickListener {
    /**
     * Supplies both the folder being shown (folderIndex) and the owning AlbumActivity.
     */
    public final AlbumActivity.PhotosAdapter adapter;
    /**
     * Index of the tapped photo within that folder's photos list.
     */
    public final int position;
    public final AlbumActivity.PhotosAdapter.PhotoViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        try {
            // GIF paths are refused before any state changes, so neither mode records them.
            if (AlbumActivity.albumFolders.get(this.adapter.folderIndex).photos.get(this.position).path.endsWith(".gif") || AlbumActivity.albumFolders.get(this.adapter.folderIndex).photos.get(this.position).path.endsWith(".GIF")) {
                Toast.makeText(this.adapter.activity, "Please Select only Images", Toast.LENGTH_SHORT).show();
            } else if (Application.singleImageMode) {
                // Clearing first keeps at most one entry, so get(0) below is always the photo just
                // tapped; selectionOrder is not touched in this mode.
                this.adapter.activity.selectedImages.clear();
                this.adapter.activity.selectedImages.add(new SelectedImage(AlbumActivity.albumFolders.get(this.adapter.folderIndex).photos.get(this.position).path, this.adapter.folderIndex, this.position));
                this.adapter.activity.showFormatDialog(0, this.adapter.activity.selectedImages.get(0).path);
            } else {
                // The same image can be added more than once, so selectionOrder counts its entries.
                // SelectedImageRemoveListener decrements it.
                AlbumActivity.albumFolders.get(this.adapter.folderIndex).photos.get(this.position).selectionOrder++;
                // The entry keeps folderIndex and position so SelectedImageRemoveListener can find
                // the same photo later and decrement its selectionOrder.
                this.adapter.activity.selectedImages.add(new SelectedImage(AlbumActivity.albumFolders.get(this.adapter.folderIndex).photos.get(this.position).path, this.adapter.folderIndex, this.position));
                // Concatenating with "" passes a String; TextView.setText(int) would treat the
                // number as a resource id.
                this.adapter.activity.imageCountText.setText("" + this.adapter.activity.selectedImages.size());
                // Shows the selector on this cell at once; the photosAdapter refresh below redraws
                // the other cells.
                this.viewHolder.selectorLayout.setVisibility(View.VISIBLE);
                AlbumActivity.selectedImagesAdapter.notifyDataSetChanged();
                this.adapter.activity.photosAdapter.notifyDataSetChanged();
                // Scroll the selected-images list to its end.
                this.adapter.activity.selectedRecycler.smoothScrollToPosition(this.adapter.activity.selectedImages.size());
                if (this.adapter.activity.selectedImages.size() > 0) {
                    this.adapter.activity.selectedRecycler.setVisibility(View.VISIBLE);
                    this.adapter.activity.selectedImageNotFoundText.setVisibility(View.GONE);
                } else {
                    this.adapter.activity.selectedRecycler.setVisibility(View.GONE);
                    this.adapter.activity.selectedImageNotFoundText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // A failure such as an out-of-range index is only printed, and any updates made before
            // it stay in place.
            e.printStackTrace();
        }
    }

    public AlbumImageClickListener(AlbumActivity.PhotosAdapter adapter, int position, AlbumActivity.PhotosAdapter.PhotoViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }
}
