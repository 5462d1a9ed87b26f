/*
 * Decodes each File in files into a bitmap and shows it in an item_sticker row, one row per array
 * entry. The whole decode happens inside each bind call, and nothing is cached between binds.
 */
package app.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;

import java.io.File;

public final class StickerAdapter extends RecyclerView.Adapter {
    public final class StickerHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public StickerHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.dStickerThumb);
        }
    }

    public Context context;
    public File[] files;


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context, not the parent's, inflates the row, so that context's theme applies.
        return new StickerHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sticker, parent, false));
    }

    /**
     * files must be non-null, because getItemCount reads its length. Item order is the array's
     * order.
     */
    public StickerAdapter(File[] files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.files.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerHolder stickerHolder = (StickerHolder) viewHolder;
        // The decode runs with default Options, so the image is read at full size each time; a
        // file that cannot be decoded gives null and leaves the ImageView empty.
        stickerHolder.thumb.setImageBitmap(BitmapFactory.decodeFile(this.files[position].getAbsolutePath(), new BitmapFactory.Options()));
    }
}
