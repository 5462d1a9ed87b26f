package app.callbacks;

import app.media.ItemClickListener;

import com.telsavel.videomaker.activity.TextActivity;

/**
 * Gives the text a shadow of the picked colour, with the radius set on the opacity bar.
 */
public final class ShadowColorListener implements ItemClickListener.OnItemClickListener {
    public final TextActivity activity;
    public final int[] colors;

    public ShadowColorListener(TextActivity activity, int[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public final void onItemClick(int position) {
        activity.editText.setShadowLayer(activity.shadowRadius, 1, 1, colors[position]);
    }
}
