/*
 * Draws a rotated and scaled preview of a bitmap region fitted into a target rectangle. The owner
 * fills bitmap, srcRect, imageRect and dstRect, then sets rotateAngle and scale. getImageNewRect
 * turns imageRect into its rotated, scaled bounding box. onDraw sizes that box to fit dstRect and
 * draws srcRect centred on dstRect. Nothing is drawn until both bitmap and dstRect are set.
 */
package com.telsavel.videomaker.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the photo editor's rotate tool: draws the bitmap's srcRect turned by rotateAngle
 * degrees and scaled by scale, fitted into dstRect.
 */
public class RotateImageView extends View {
    public int rotateAngle;
    public RectF dstRect;
    public RectF wrapRect;
    public RectF imageRect = new RectF();
    public Rect srcRect = new Rect();
    public Bitmap bitmap;
    public float scale = 1f;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Bounds of the image turned by rotateAngle and scaled by scale, at the bitmap's size. */
    public RectF getImageNewRect() {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateAngle, imageRect.centerX(), imageRect.centerY());
        matrix.postScale(scale, scale, imageRect.centerX(), imageRect.centerY());
        RectF rect = new RectF();
        // mapRect returns the axis-aligned bounds of the turned rectangle. For example, a 400x200
        // imageRect at 90 degrees and scale 1 gives a 200x400 box.
        matrix.mapRect(rect, imageRect);
        return rect;
    }

    public float getScale() {
        return scale;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing waits until the owner has supplied both the image and the area to fit it into.
        if (bitmap == null || dstRect == null) {
            return;
        }
        RectF bounds = getImageNewRect();
        // The smaller ratio keeps the whole turned box inside dstRect. For the 200x400 box in a
        // 300x300 dstRect, fit is min(1.5, 0.75), which is 0.75.
        float fit = Math.min(dstRect.width() / bounds.width(), dstRect.height() / bounds.height());
        canvas.save();
        // Transforms apply in reverse order to the drawn rectangle: it is rotated about the
        // origin, scaled, then moved to dstRect's centre.
        canvas.translate(dstRect.centerX(), dstRect.centerY());
        canvas.scale(fit * scale, fit * scale);
        canvas.rotate(rotateAngle);
        float halfWidth = imageRect.width() / 2;
        float halfHeight = imageRect.height() / 2;
        // The destination is centred on the origin, so the rotation and scale above pivot on the
        // image's middle.
        canvas.drawBitmap(bitmap, srcRect, new RectF(-halfWidth, -halfHeight, halfWidth, halfHeight), null);
        canvas.restore();
    }
}
