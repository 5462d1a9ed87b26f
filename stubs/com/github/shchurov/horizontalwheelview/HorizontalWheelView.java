// Stand-in for HorizontalWheelView (com.github.shchurov:horizontalwheelview), which is not served.
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel turned by dragging sideways, drawn as a mark every 10 degrees with the width showing 90
 * degrees and a line at the centre. The marks follow the finger; the listener hears each change.
 */
public class HorizontalWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double degrees;
    private Listener listener;
    private float lastX;

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDegreesAngle(double degrees) {
        this.degrees = degrees;
        invalidate();
        if (listener != null) {
            listener.onRotationChanged(Math.toRadians(degrees));
        }
    }

    public double getDegreesAngle() {
        return degrees;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getWidth() > 0) {
            setDegreesAngle(degrees - (event.getX() - lastX) * 90 / getWidth());
        }
        lastX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        float pixelsPerDegree = getWidth() / 90f;
        for (double mark = Math.ceil((degrees - 45) / 10) * 10; mark <= degrees + 45; mark += 10) {
            float x = center + (float) (mark - degrees) * pixelsPerDegree;
            canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, paint);
        }
        canvas.drawLine(center, 0, center, getHeight(), paint);
    }

    /**
     * Told of the angle, in radians, whenever it changes.
     */
    public static class Listener {

        public void onRotationChanged(double radians) {
        }
    }
}
