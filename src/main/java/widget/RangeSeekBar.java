/*
 * Maps millisecond values linearly onto the view's width between two side paddings, draws the
 * selected range and lets the user drag its two thumbs. A down event picks the nearer thumb if it
 * is within three thumb widths, each move clamps that thumb between the range ends and the other
 * thumb less minCutTime, and up or cancel ends the drag. pressedThumb carries the chosen thumb
 * from the down event through the moves to the up event. The listener hears down and up, and hears
 * moves only when notifyWhileDragging is set.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar of the video trimmer, laid over the thumbnail strip: two thumbs select a range of
 * 0..absoluteMaxValue milliseconds at least minCutTime long; the parts outside it are dimmed.
 */
public class RangeSeekBar extends View {
    /**
     * Length of the whole range; both coordinate mappings divide by it.
     */
    public final long absoluteMaxValue;
    public long selectedMinValue;
    public long selectedMaxValue;
    /**
     * Least gap the move handler keeps between the thumbs; it stays 0 until setMin_cut_time is
     * called.
     */
    public long minCutTime;
    /**
     * When false, a move only redraws, so the listener hears the down and the up of a drag.
     */
    public boolean notifyWhileDragging;
    public RangeSeekBarListener listener;
    /** The thumb being dragged: 1 the min thumb, 2 the max thumb, 0 none. */
    public int pressedThumb;
    /** Side padding of the thumbnail strip, where the range starts and ends. */
    public final float padding;
    /**
     * Width of each thumb bar in pixels; three times this is the radius within which a down event
     * grabs a thumb.
     */
    public final float thumbWidth;
    /**
     * Translucent black, so the dimmed parts of the thumbnail strip still show through.
     */
    public final Paint shadePaint = new Paint();
    public final Paint linePaint = new Paint();

    /** Told about drags: action 0 down, 1 up, 2 move; thumb 1 min, 2 max. */
    public interface RangeSeekBarListener {
        void onRangeChanged(long minValue, long maxValue, int action, int thumb);
    }

    public RangeSeekBar(Context context, long absoluteMaxValue) {
        super(context);
        this.absoluteMaxValue = absoluteMaxValue;
        float density = getResources().getDisplayMetrics().density;
        padding = 56 * density;
        thumbWidth = 10 * density;
        shadePaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(3 * density);
    }

    /**
     * The value is stored and drawn as given, with no clamping; only drags are clamped.
     */
    public void setSelectedMinValue(long value) {
        selectedMinValue = value;
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMaxValue = value;
        invalidate();
    }

    public long getSelectedMinValue() {
        return selectedMinValue;
    }

    public long getSelectedMaxValue() {
        return selectedMaxValue;
    }

    /**
     * Sets no redraw; the gap applies from the next move event.
     */
    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * With width 1000 px, padding 112 and absoluteMaxValue 10000, value 5000 gives 112 + 776 *
     * 5000 / 10000 = 500.
     */
    public float valueToX(long value) {
        return padding + (getWidth() - 2 * padding) * value / absoluteMaxValue;
    }

    /**
     * Inverse of valueToX, rounded to the nearest value: x 500 gives (500 - 112) / 776 * 10000 =
     * 5000; x left of the padding gives a negative value, which only the move handler clamps.
     */
    public long xToValue(float x) {
        return Math.round((x - padding) / (getWidth() - 2 * padding) * absoluteMaxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes exactly the sizes the parent offers, whatever the measure mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shade is drawn first, so the lines and thumbs on top are not dimmed.
        float left = valueToX(selectedMinValue);
        float right = valueToX(selectedMaxValue);
        canvas.drawRect(0, 0, left, getHeight(), shadePaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), shadePaint);
        // The top and bottom lines sit on the view's edges, so half of each stroke falls outside
        // the view.
        canvas.drawLine(left, 0, right, 0, linePaint);
        canvas.drawLine(left, getHeight(), right, getHeight(), linePaint);
        // Thumbs are solid bars just outside the range: the min thumb left of its edge, the max
        // thumb right of its edge.
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), linePaint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(selectedMinValue));
                float toMax = Math.abs(x - valueToX(selectedMaxValue));
                // A down farther than three thumb widths from both thumbs returns false, so this
                // view gets no more events of that gesture; at density 2 that is 60 px.
                if (Math.min(toMin, toMax) > 3 * thumbWidth) {
                    return false;
                }
                // On a tie, such as both thumbs at the same x, the min thumb is taken.
                pressedThumb = toMin <= toMax ? 1 : 2;
                notifyListener(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == 1) {
                    // With max 8000 and minCutTime 1000, a drag to 9000 gives min(7000, 9000) =
                    // 7000, and a drag to -300 gives max(0, -300) = 0.
                    selectedMinValue = Math.max(0, Math.min(selectedMaxValue - minCutTime, xToValue(x)));
                } else if (pressedThumb == 2) {
                    // With min 2000 and minCutTime 1000, a drag to 2500 gives 3000, and a drag
                    // past the end gives absoluteMaxValue.
                    selectedMaxValue = Math.min(absoluteMaxValue, Math.max(selectedMinValue + minCutTime, xToValue(x)));
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener(2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reported before pressedThumb is cleared, so the listener learns which thumb was
                // released.
                notifyListener(1);
                pressedThumb = 0;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect.
                return true;
        }
    }

    /**
     * Passes the current values and pressedThumb; with no listener set it does nothing.
     */
    public void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeChanged(selectedMinValue, selectedMaxValue, action, pressedThumb);
        }
    }
}
