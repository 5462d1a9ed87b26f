package app.media;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ArrangeAdapter;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final Host host;

    public static interface Host {}

    /** Items are dragged in every direction of the grid; swiping is off. */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        ((ArrangeAdapter) host).onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Resets the view after a drag (elevation and translations). Only ArrangeAdapter item holders
     * notify the host. The cast holds because host is always set from an ArrangeAdapter.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ArrangeAdapter.ItemViewHolder) {
            ((ArrangeAdapter) this.host).onDragFinished();
        }
    }

    public ItemTouchCallback(ArrangeAdapter arrangeAdapter) {
        this.host = arrangeAdapter;
    }
}
