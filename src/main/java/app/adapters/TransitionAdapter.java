/*
 * Lists TransitionItems, with each row showing its icon resource and name, and marks the row at
 * selectedPosition with a visible selector layout. Each bind attaches a TransitionClickListener
 * that holds that row's position and item. On a tap, the listener moves selectedPosition, lets the
 * attached listener's preview switch to the tapped transition, and calls notifyDataSetChanged so
 * every row rebinds with the new selection. selectedPosition starts at 0, so the first transition
 * is marked before any tap.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.transitions.TransitionItem;

import com.telsavel.videomaker.R;

import java.util.List;

public final class TransitionAdapter extends RecyclerView.Adapter {
    /**
     * This is an empty marker type. TransitionClickListener casts any instance to
     * ExportController, so that is the only usable implementation.
     */
    public interface TransitionListener {
    }

    /**
     * Written by TransitionClickListener and read only during bind.
     */
    public int selectedPosition;
    /**
     * The constructor leaves this null; while it is null a tap still moves the selection but
     * changes no preview.
     */
    public TransitionListener listener;
    public List<TransitionItem> transitions;


    public final class TransitionHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public RelativeLayout selectorLayout;

        public TransitionHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.dTransferIcon);
            this.nameText = view.findViewById(R.id.dTransitionName);
            this.selectorLayout = view.findViewById(R.id.dSelectorLayout);
        }
    }

    /**
     * The list is kept as passed; an empty list shows no rows.
     */
    public TransitionAdapter(List<TransitionItem> transitions) {
        this.selectedPosition = 0;
        this.transitions = transitions;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransitionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transition, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.transitions.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TransitionHolder transitionHolder = (TransitionHolder) viewHolder;
        TransitionItem transitionItem = this.transitions.get(position);
        // After selectedPosition changes, the click
        // listener's notifyDataSetChanged makes exactly one selector visible.
        transitionHolder.selectorLayout.setVisibility((this.selectedPosition == position) ? View.VISIBLE : View.GONE);
        transitionHolder.icon.setImageResource(transitionItem.iconRes);
        transitionHolder.nameText.setText(transitionItem.name);
        // The listener fixes position and item as they are at this bind; each tap's
        // notifyDataSetChanged rebinds every row, which refreshes them.
        transitionHolder.itemView.setOnClickListener(new TransitionClickListener(this, position, transitionItem));
    }
}
