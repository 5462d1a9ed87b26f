package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.ItemTouchCallback;

import com.bumptech.glide.Glide;
import com.telsavel.videomaker.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the chosen slideshow images, numbered in order; dragging a cell moves it in the shared
 * list, so the new order is the one the next screens use.
 */
public final class ArrangeAdapter extends RecyclerView.Adapter<ArrangeAdapter.ItemViewHolder> implements ItemTouchCallback.Host {
    public Context context;
    public ArrayList<String> images;

    public ArrangeAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrange, parent, false));
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        Glide.with(context).load(images.get(position)).into(holder.thumb);
        holder.number.setText(String.valueOf(position + 1));
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }

    /**
     * Moves one image while it is dragged.
     */
    public final void onItemMove(int from, int to) {
        Collections.swap(images, from, to);
        notifyItemMoved(from, to);
    }

    /**
     * Renumbers the cells once a drag ends.
     */
    public final void onDragFinished() {
        notifyDataSetChanged();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView number;

        public ItemViewHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.dArrangeThumb);
            this.number = view.findViewById(R.id.dArrangeNumber);
        }
    }
}
