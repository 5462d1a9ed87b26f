package app.adapters;

import android.content.Context;

/**
 * Swatches of the text background colours.
 */
public final class BackgroundAdapter extends ColorAdapter {

    public BackgroundAdapter(Context context, int[] colors) {
        super(context, colors);
    }
}
