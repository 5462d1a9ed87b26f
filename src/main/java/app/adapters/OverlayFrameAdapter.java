/*
 * Shows a list of Drawable frames, with each holder's layout chosen as square or portrait by
 * Application.isSquare. The row at selectedPosition shows its selector layout and every other row
 * hides it. selectedPosition starts at 0 and, like frames, is a public field that is changed from
 * outside.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import java.util.ArrayList;
import java.util.List;

public final class OverlayFrameAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept as passed; an empty list shows no rows, and selectedPosition 0 then matches
     * none.
     */
    public OverlayFrameAdapter(ArrayList frames) {
        this.frames = frames;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // isSquare must be non-null and set before holders are first created; getItemViewType is
        // not overridden, so holders already built keep their layout and are recycled even after
        // it changes.
        if (Application.isSquare.booleanValue()) {
            return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_frame, parent, false));
        }
        return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portrait_frame, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.frames.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FrameHolder frameHolder = (FrameHolder) viewHolder;
        frameHolder.thumb.setImageDrawable(this.frames.get(position));
        // Only the selected row shows its selector. Any
        // other change to selectedPosition needs a rebind before it shows.
        frameHolder.selectorLayout.setVisibility((this.selectedPosition == position) ? View.VISIBLE : View.GONE);
    }

    public final class FrameHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public FrameLayout selectorLayout;

        public FrameHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.dFrameThumb);
            this.selectorLayout = view.findViewById(R.id.dFrameSelectorLayout);
        }
    }
    /**
     * Index into frames of the highlighted row; it starts on the first frame.
     */
    public int selectedPosition = 0;
    public List<Drawable> frames;
}
