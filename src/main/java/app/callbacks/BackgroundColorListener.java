package app.callbacks;

import app.media.ItemClickListener;

import com.telsavel.videomaker.activity.TextActivity;

/**
 * Sets the picked colour behind the text, on the container that becomes the sticker.
 */
public final class BackgroundColorListener implements ItemClickListener.OnItemClickListener {
    public final TextActivity activity;
    public final int[] colors;

    public BackgroundColorListener(TextActivity activity, int[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public final void onItemClick(int position) {
        activity.editTextContainer.setBackgroundColor(colors[position]);
    }
}
