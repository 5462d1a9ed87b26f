package app.callbacks;

import android.graphics.drawable.Drawable;

import app.adapters.OverlayFrameAdapter;
import app.media.ItemClickListener;
import com.telsavel.videomaker.activity.EditSingleActivity;

public final class EditSingleFilterSelectListener implements ItemClickListener.OnItemClickListener {
    public final EditSingleActivity activity;

    public EditSingleFilterSelectListener(EditSingleActivity activity) {
        this.activity = activity;
    }

    /**
     * Position 0 clears the frame image. Any other position shows its drawable.
     */
    @Override
    public final void onItemClick(int index) {
        try {
            Drawable item = (Drawable) activity.frameList.get(index);
            OverlayFrameAdapter adapter = activity.frameAdapter;
            adapter.getClass();
            // A failure while moving the selection still lets the frame image update below.
            try {
                int prevChecked = adapter.selectedPosition;
                // selectedPosition must change before notifyItemChanged is called with the old and new positions.
                adapter.selectedPosition = index;
                adapter.notifyItemChanged(prevChecked);
                adapter.notifyItemChanged(index);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (index == 0) {
                activity.frameImage.setImageDrawable(null);
            } else {
                activity.frameImage.setImageDrawable(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
