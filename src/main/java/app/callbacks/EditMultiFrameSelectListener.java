/*
 * Handles a tap in the frame list of EditMultiActivity. It moves the adapter's highlight to the
 * tapped row, redraws the old and new rows, and shows the chosen drawable in frameImage. Every
 * exception is printed and swallowed.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;

import com.telsavel.videomaker.activity.EditMultiActivity;

import app.adapters.OverlayFrameAdapter;

import app.media.ItemClickListener;

public final class EditMultiFrameSelectListener implements ItemClickListener.OnItemClickListener {

    public final EditMultiActivity activity;

    public EditMultiFrameSelectListener(final EditMultiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final int position) {
        try {
            // The cast expects frameDrawables to hold Drawables. An out-of-range position throws
            // here, before the highlight moves, so the screen stays unchanged.
            Drawable frame = (Drawable) activity.frameDrawables.get(position);
            OverlayFrameAdapter adapter = activity.frameAdapter;
            try {
                // selectedPosition is updated before notifyItemChanged is called for both the old and the new
                // position.
                int previouslySelected = adapter.selectedPosition;
                adapter.selectedPosition = position;
                // For example, with the highlight on 2, a tap on 5 redraws rows 2 and 5, and 5 is
                // then highlighted. Tapping the highlighted row redraws that one row twice.
                adapter.notifyItemChanged(previouslySelected);
                adapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first entry clears the frame
            if(position == 0){
                activity.frameImage.setImageDrawable(null);
            }else {
                activity.frameImage.setImageDrawable(frame);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
