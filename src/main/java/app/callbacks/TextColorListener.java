/*
 * Item-click callback for the text screen's colour grid. The clicked position indexes colors, and
 * that value becomes the edit text's colour while its shadow and typeface stay unchanged.
 */
package app.callbacks;

import app.media.ItemClickListener;

import com.telsavel.videomaker.activity.TextActivity;

/**
 * Sets the picked colour on the text.
 */
public final class TextColorListener implements ItemClickListener.OnItemClickListener {
    public final TextActivity activity;
    public final int[] colors;

    public TextColorListener(TextActivity activity, int[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public final void onItemClick(int position) {
        activity.editText.setTextColor(colors[position]);
    }
}
