package app.callbacks;

import android.graphics.drawable.Drawable;

import com.telsavel.videomaker.activity.EditMultiActivity;

import app.adapters.OverlayFrameAdapter;

import app.media.ItemClickListener;

public final class EditMultiImageSelectListener implements ItemClickListener.OnItemClickListener {

    public final EditMultiActivity activity;

    public EditMultiImageSelectListener(final EditMultiActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public final void onItemClick(final int position) {
        try {
            // An out-of-range position is caught by the outer handler and only printed.
            Drawable reffrence = (Drawable) activity.frameDrawables.get(position);
            OverlayFrameAdapter adapter = activity.frameAdapter;
            adapter.getClass();
            try {
                // selectedPosition is updated before notifyItemChanged is called for both the old and the new
                // position.
                int previouslySelected = adapter.selectedPosition;
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(previouslySelected);
                adapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first entry clears the frame
            if(position == 0){
                activity.frameImage.setImageDrawable(null);
            }else {
                activity.frameImage.setImageDrawable(reffrence);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
