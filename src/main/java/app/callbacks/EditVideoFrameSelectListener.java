/*
 * Handles a tap on an overlay frame in the video-edit screen. It moves the adapter's highlight to
 * the tapped row and shows that frame over the video, and row 0 clears the overlay. Failures in
 * either step are printed and ignored.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;

import app.adapters.OverlayFrameAdapter;
import app.media.ItemClickListener;
import com.telsavel.videomaker.activity.EditVideoActivity;

public final class EditVideoFrameSelectListener implements ItemClickListener.OnItemClickListener {
    public final EditVideoActivity activity;

    public EditVideoFrameSelectListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // An out-of-range position throws here, before the adapter changes, so the outer catch
            // leaves both the selection and the overlay as they were.
            Drawable frame = activity.frameItems.get(position);
            OverlayFrameAdapter adapter = activity.frameAdapter;
            try {
                int previouslySelected = adapter.selectedPosition;
                // selectedPosition must change before notifyItemChanged is called with the old and new positions.
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(previouslySelected);
                adapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Row 0 always clears the overlay, whatever drawable is stored at that index.
            if (position == 0) {
                activity.frameImage.setImageDrawable(null);
            } else {
                activity.frameImage.setImageDrawable(frame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
