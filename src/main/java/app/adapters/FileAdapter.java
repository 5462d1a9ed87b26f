/*
 * Loads each item's path with Glide into the cell image and binds a click that starts
 * ShareActivity with that path. The click handler captures the path string at bind time. After
 * items changes, a notify call is needed before taps open the new file.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.ShareActivity;

import models.FileItem;

import java.util.ArrayList;

/**
 * Grid of saved creations: each cell shows a frame of the video; a tap opens it in ShareActivity,
 * which plays and shares it.
 */
public final class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {
    public Context context;
    public ArrayList<FileItem> items;

    public FileAdapter(Context context, ArrayList<FileItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation, parent, false));
    }

    @Override
    public final void onBindViewHolder(FileHolder holder, int position) {
        // Only FileItem's path is read, and it serves as both the Glide source and the intent
        // extra.
        final String path = items.get(position).path;
        Glide.with(context).load(path).into(holder.thumb);
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file reaches the next screen only through the "absolutePath" extra, so the
                // reader must use the same key.
                context.startActivity(new Intent(context, ShareActivity.class).putExtra("absolutePath", path));
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class FileHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public FileHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.dCreationThumb);
        }
    }
}
