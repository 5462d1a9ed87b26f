/*
 * Draws a track with a highlighted span between two thumbs, and maps values to x positions with
 * valueToX. A touch down picks the nearer thumb. Moves turn x back into a value, clamp it so the
 * thumbs never cross or leave min..max, and report only real changes. Setting min or max moves
 * both thumbs back to the ends.
 */
package com.telsavel.videomaker.multislide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range slider: thumb 0 is the start and thumb 1 the end of a range between min and
 * max. Dragging a thumb reports its new value to the listener.
 */
public class MultiSlider extends View {
    public int min;
    public int max;
    /**
     * Start and end values, kept so that min <= values[0] <= values[1] <= max after any touch
     * move.
     */
    public final int[] values = new int[2];
    /**
     * Index of the thumb being dragged, or -1 when none is.
     */
    public int activeThumb = -1;
    public OnThumbValueChangeListener listener;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 10 dp; the track is inset by it on both sides so the end thumbs are not
     * clipped.
     */
    public final float radius;

    /** Told when a thumb's value changes. */
    public interface OnThumbValueChangeListener {
        void onValueChanged(int thumbIndex, int value);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(radius / 3);
        rangePaint.setColor(Color.rgb(255, 64, 129));
        rangePaint.setStrokeWidth(radius / 2);
    }

    public void setMin(int min) {
        this.min = min;
        resetThumbs();
    }

    public void setMax(int max) {
        this.max = max;
        resetThumbs();
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    /** Puts thumb 0 at min and thumb 1 at max. */
    public void resetThumbs() {
        values[0] = min;
        // Taking the larger value keeps the end thumb from starting below the start thumb when max
        // is less than min.
        values[1] = Math.max(min, max);
        invalidate();
    }

    public float valueToX(int value) {
        // For example, with width 220, radius 10, min 0 and max 100, value 50 maps to 10 + 200 *
        // 50 / 100, which is 110. The divisor of at least 1 handles max equal to min.
        return radius + (getWidth() - 2 * radius) * (value - min) / Math.max(1, max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(radius, y, getWidth() - radius, y, trackPaint);
        canvas.drawLine(valueToX(values[0]), y, valueToX(values[1]), y, rangePaint);
        canvas.drawCircle(valueToX(values[0]), y, radius, rangePaint);
        canvas.drawCircle(valueToX(values[1]), y, radius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On a tie, such as both thumbs at the same spot, thumb 0 is chosen.
            activeThumb = Math.abs(x - valueToX(values[0])) <= Math.abs(x - valueToX(values[1])) ? 0 : 1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && activeThumb >= 0) {
            // This inverts valueToX with rounding. For the example above, x of 110 gives 0 +
            // round(100 / 200 * 100), which is 50.
            int value = min + Math.round((x - radius) / (getWidth() - 2 * radius) * (max - min));
            // Each thumb is bounded by the other, so the start can't pass the end.
            value = activeThumb == 0 ? Math.max(min, Math.min(values[1], value)) : Math.max(values[0], Math.min(max, value));
            if (value != values[activeThumb]) {
                values[activeThumb] = value;
                if (listener != null) {
                    listener.onValueChanged(activeThumb, value);
                }
                invalidate();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            activeThumb = -1;
        }
        return true;
    }
}
