/*
 * Paints each cell with the colour int at the same index of colors, and the item count is the
 * array length. It holds no click handling or selection state, so a subclass such as
 * BackgroundAdapter only passes its array through.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;

/**
 * Grid of colour swatches. Clicks go through ItemClickListener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    public Context context;
    public int[] colors;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public final ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public final void onBindViewHolder(ColorHolder holder, int position) {
        // Each value is an ARGB colour int, so 0xFFFF0000 paints an opaque red swatch.
        holder.swatch.setBackgroundColor(colors[position]);
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }

    public static final class ColorHolder extends RecyclerView.ViewHolder {
        public View swatch;

        public ColorHolder(View view) {
            super(view);
            this.swatch = view.findViewById(R.id.dColorView);
        }
    }
}
