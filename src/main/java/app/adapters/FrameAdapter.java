/*
 * Binds each FrameItem to a cell, loading startPath when isStartCover is true and endPath
 * otherwise, so one list of frames serves both covers. videoFormat picks the cell layout when a
 * holder is created. Taps report the position and the item to frameListener. The highlight moves
 * only when the owner calls setSelection, which rebinds the whole list.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.CoverActivity;

import models.FrameItem;

import java.util.ArrayList;

/**
 * Strip of cover frames for the start or the end of the slideshow, in the cell shape of the video
 * format, with the selected one highlighted. A tap goes to frameListener.
 */
public final class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

    public interface OnFrameClickListener {
        void onFrameClick(int position, FrameItem frame);
    }

    public CoverActivity activity;
    public ArrayList<FrameItem> frames;
    public boolean isStartCover;
    public String videoFormat;
    /**
     * Assigned by the owner after construction, and it must be set before any cell is tapped.
     */
    public OnFrameClickListener frameListener;
    /**
     * Starts at 0, so the first frame is highlighted before any selection.
     */
    public int selectedPosition = 0;

    public FrameAdapter(CoverActivity activity, ArrayList<FrameItem> frames, boolean isStartCover, String videoFormat) {
        this.activity = activity;
        this.frames = frames;
        this.isStartCover = isStartCover;
        this.videoFormat = videoFormat;
    }

    public final void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public final FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Calling equals on the literal keeps a null format from throwing: null, or any value
        // other than "square", gives the portrait layout.
        int layout = "square".equals(videoFormat) ? R.layout.item_square_frame : R.layout.item_portrait_frame;
        return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(FrameHolder holder, final int position) {
        final FrameItem frame = frames.get(position);
        // For example, with isStartCover false, a frame shows the image at its endPath.
        Glide.with(activity).load(isStartCover ? frame.startPath : frame.endPath).into(holder.thumb);
        holder.selectorLayout.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and frame are the values captured at this bind, not looked up at
                // tap time.
                frameListener.onFrameClick(position, frame);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return frames.size();
    }

    public static final class FrameHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public FrameLayout selectorLayout;

        public FrameHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.dFrameThumb);
            this.selectorLayout = view.findViewById(R.id.dFrameSelectorLayout);
        }
    }
}
