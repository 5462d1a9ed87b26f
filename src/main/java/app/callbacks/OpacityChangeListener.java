/*
 * SeekBar callback on the text screen that turns the bar's progress into the activity's
 * shadowRadius. ShadowColorListener reads that field when a shadow colour is picked later.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.telsavel.videomaker.activity.TextActivity;

/**
 * The opacity bar: sets the shadow radius (not below minShadowRadius) and redraws the shadow in its
 * current colour.
 */
public final class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextActivity activity;
    public final int[] colors;

    public OpacityChangeListener(TextActivity activity, int[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Clamped from below: with a minShadowRadius of 2, a progress of 0 or 1 gives radius 2,
        // while 10 stays 10.
        activity.shadowRadius = Math.max(progress, activity.minShadowRadius);
        // Reusing getShadowColor keeps the last picked colour, so only the radius changes. The 1,
        // 1 offset matches the one used in ShadowColorListener.
        activity.editText.setShadowLayer(activity.shadowRadius, 1, 1, activity.editText.getShadowColor());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
