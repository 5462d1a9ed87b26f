/*
 * Item-click callback for the text screen's font list. The clicked position indexes the fonts list
 * of asset paths, and the typeface loaded from that asset replaces the edit text's typeface.
 */
package app.callbacks;

import android.graphics.Typeface;

import app.media.ItemClickListener;

import com.telsavel.videomaker.activity.TextActivity;

import java.util.ArrayList;

/**
 * Sets the picked font on the text.
 */
public final class FontSelectListener implements ItemClickListener.OnItemClickListener {
    public final TextActivity activity;
    public final ArrayList<String> fonts;

    public FontSelectListener(TextActivity activity, ArrayList<String> fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public final void onItemClick(int position) {
        activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts.get(position)));
    }
}
