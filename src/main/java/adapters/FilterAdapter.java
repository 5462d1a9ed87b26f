/*
 * Shows each FilterItem's icon resource and name, with the selector visible only at
 * selectedPosition. A tap moves the highlight itself: it stores the tapped index, passes the item
 * to listener, then rebinds every row so the old highlight disappears. The listener is optional.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;

import java.util.List;

import models.FilterItem;

/**
 * Lists the slideshow filters with an icon and a name, highlights the one at selectedPosition
 * and hands a tapped filter to listener.
 */
public final class FilterAdapter extends RecyclerView.Adapter {
    public interface FilterListener {
        void onFilterSelected(FilterItem item);
    }

    /**
     * As an int field it defaults to 0, so the first filter starts highlighted.
     */
    public int selectedPosition;
    public FilterListener listener;
    public List<FilterItem> filters;

    public final class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public RelativeLayout selectorLayout;

        public FilterHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.dTransferIcon);
            this.nameText = view.findViewById(R.id.dTransitionName);
            this.selectorLayout = view.findViewById(R.id.dSelectorLayout);
        }
    }

    public FilterAdapter(List<FilterItem> list) {
        this.filters = list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        return new FilterHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_transition, recyclerView, false));
    }

    @Override
    public final int getItemCount() {
        return this.filters.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        FilterHolder holder = (FilterHolder) viewHolder;
        // item and i are final so the click handler keeps this bind's values; a recycled holder
        // gets a new handler on its next bind.
        final FilterItem item = this.filters.get(i);
        holder.selectorLayout.setVisibility(this.selectedPosition == i ? View.VISIBLE : View.GONE);
        holder.icon.setImageResource(item.iconRes);
        holder.nameText.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is set before the callback, so the listener already sees selectedPosition
                // equal to the tapped index.
                selectedPosition = i;
                if (listener != null) {
                    listener.onFilterSelected(item);
                }
                // The old index was overwritten above, so single-item notifications are not
                // possible and the whole list is rebound.
                notifyDataSetChanged();
            }
        });
    }
}
