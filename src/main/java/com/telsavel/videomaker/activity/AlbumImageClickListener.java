package com.telsavel.videomaker.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.other.Application;

import model.SelectedImage;

/**
 * Click handler for one photo cell in the album grid. The position is an index into the image list
 * of the folder the adapter currently shows.
 */
public final class AlbumImageClickListener implements View.OnClickListener {
    public final AlbumActivity.PhotosAdapter holder;
    public final int position;
    public final AlbumActivity.PhotosAdapter.PhotoViewHolder item;

    @Override
    public final void onClick(View v) {
        try {
            // Only the exact suffixes ".gif" and ".GIF" are rejected, so any other file type gets
            // through.
            if (AlbumActivity.albumFolders.get(this.holder.folderIndex).photos.get(this.position).path.endsWith(".gif") || AlbumActivity.albumFolders.get(this.holder.folderIndex).photos.get(this.position).path.endsWith(".GIF")) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.holder.activity, "Please Select only Images", 0).show();
            } else if (Application.singleImageMode) {
                // In single-select mode the list is cleared first, so index 0 below is always the
                // image just tapped.
                this.holder.activity.selectedImages.clear();
                this.holder.activity.selectedImages.add(new SelectedImage(AlbumActivity.albumFolders.get(this.holder.folderIndex).photos.get(this.position).path, this.holder.folderIndex, this.position));
                this.holder.activity.showFormatDialog(0, this.holder.activity.selectedImages.get(0).path);
            } else {
                // The same image can be added more than once, so selectionOrder counts its entries.
                // SelectedImageRemoveListener decrements it.
                AlbumActivity.albumFolders.get(this.holder.folderIndex).photos.get(this.position).selectionOrder++;
                // The folder and image indices are stored so that removing the entry can find its
                // source image again.
                this.holder.activity.selectedImages.add(new SelectedImage(AlbumActivity.albumFolders.get(this.holder.folderIndex).photos.get(this.position).path, this.holder.folderIndex, this.position));
                this.holder.activity.imageCountText.setText("" + this.holder.activity.selectedImages.size());
                this.item.selectorLayout.setVisibility(View.VISIBLE);
                AlbumActivity.selectedImagesAdapter.notifyDataSetChanged();
                this.holder.activity.photosAdapter.notifyDataSetChanged();
                AlbumActivity albumActivity = this.holder.activity;
                RecyclerView recyclerView = albumActivity.selectedRecycler;
                int size = albumActivity.selectedImages.size();
                // Scroll the selected-images list to its end.
                recyclerView.smoothScrollToPosition(size);
                // The list was just added to, so it is never empty here.
                if (this.holder.activity.selectedImages.size() > 0) {
                    this.holder.activity.selectedRecycler.setVisibility(View.VISIBLE);
                    this.holder.activity.selectedImageNotFoundText.setVisibility(View.GONE);
                } else {
                    this.holder.activity.selectedRecycler.setVisibility(View.GONE);
                    this.holder.activity.selectedImageNotFoundText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // A failure such as a stale index is only logged. Any steps that ran before the throw
            // stay applied.
            e.printStackTrace();
        }
    }

    public AlbumImageClickListener(AlbumActivity.PhotosAdapter holder2, int i, AlbumActivity.PhotosAdapter.PhotoViewHolder photoViewHolder) {
        this.holder = holder2;
        this.position = i;
        this.item = photoViewHolder;
    }
}
