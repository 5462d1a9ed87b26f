/*
 * Draws a ring progress indicator in the largest centred square of the view. setProgress clamps
 * the value and schedules a redraw. onDraw paints the full track, then an arc swept clockwise from
 * the top in proportion to progress, then the centred percentage text.
 */
package com.telsavel.videomaker.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring of the export dialog: a grey track, an arc for the progress (0 to 100) and the
 * percentage in the middle.
 */
public class CircleProgressBar extends View {
    public int progress;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(255, 64, 129));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(4 * stroke);
        textPaint.setColor(Color.WHITE);
    }

    /** Sets the progress in percent, kept within 0..100; may be called from any thread. */
    public void setProgress(int percent) {
        // Out-of-range input is clamped; for example, 130 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, percent));
        // postInvalidate, unlike invalidate, can be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the stroke is not clipped at the view's
        // edges.
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        // This centres the square. For example, a 300x200 view gives a size of 200, moved 50 px
        // right.
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(oval, trackPaint);
        // The arc starts at -90 degrees, the top of the ring. For example, 25% sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, arcPaint);
        // Shifting by half of ascent plus descent centres the text's glyphs vertically on the
        // ring's middle.
        canvas.drawText(progress + "%", oval.centerX(), oval.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
