/*
 * Shows one thumbnail per entry in files. Each entry is treated as a directory, and the image
 * decoded is the file inside it named by the string resource effect_thumb. The array must be
 * non-null and sets both the row count and the row order. The resource is read again on every
 * bind, and nothing decoded is cached.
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

public final class StickerFileAdapter extends RecyclerView.Adapter {
    public Context context;
    public File[] files;


    public final class StickerFileHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public StickerFileHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.dStickerThumb);
        }
    }

    /**
     * files must be non-null, because getItemCount reads its length.
     */
    public StickerFileAdapter(File[] files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.files.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerFileHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerFileHolder stickerFileHolder = (StickerFileHolder) viewHolder;
        // The path is the entry's absolute path, then the platform separator, then the resource
        // text; with separator "/", entry path P and resource text T give P/T.
        StringBuilder sb = new StringBuilder();
        sb.append(this.files[position].getAbsolutePath());
        sb.append(File.separator);
        sb.append(this.context.getResources().getString(R.string.effect_thumb));
        // No size limit is set in Options; a missing or unreadable thumb file gives null, which
        // leaves the ImageView empty.
        stickerFileHolder.thumb.setImageBitmap(BitmapFactory.decodeFile(sb.toString(), new BitmapFactory.Options()));
    }
}
