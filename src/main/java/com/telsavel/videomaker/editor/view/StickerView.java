/*
 * Holds a sticker layer where each sticker's bitmap is drawn through its own matrix. Only the
 * selected sticker shows its help box and handles. A touch down picks the topmost sticker hit and
 * sets mode. A tap on the delete handle removes the sticker, and a tap on empty space clears the
 * selection. Move events then translate the sticker, or rotate and scale it about its centre. Each
 * change goes into both the item's matrix and its dstRect, which stays an unrotated box.
 * updateHandles rebuilds the box and hit areas from dstRect and the rotation angleOf reads back
 * from the matrix.
 */
package com.telsavel.videomaker.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import sticker.StickerItem;

/**
 * Sticker layer of the photo editor. Draws the stickers of the bank; the selected one gets its
 * help box with a delete handle (top-left) and a rotate/scale handle (bottom-right). Touching a
 * sticker selects it and drags it.
 */
public class StickerView extends View {
    /**
     * Iteration order is draw order, so later entries are painted on top. For the same reason, the
     * touch search walks the keys backwards.
     */
    public LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    public StickerItem currentItem;
    public int imageCount;
    public ImageViewTouch mainImage;
    public Bitmap mainBitmap;
    /** 1 dragging the current sticker, 2 rotating and scaling it, 0 nothing. */
    public int mode;
    /**
     * Last touch point, stored at the end of every handled event; move deltas and the rotate
     * gesture are measured from it.
     */
    public float lastX;
    public float lastY;
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStrokeWidth(3f);
        deletePaint.setColor(Color.RED);
        deletePaint.setStrokeWidth(5f);
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    /** Rotation of the sticker in degrees, read from its matrix. */
    public static float angleOf(StickerItem item) {
        // With rotation t and uniform scale s, MSCALE_X is s·cos t and MSKEW_Y is s·sin t, so s
        // cancels in atan2. For example, 90 degrees gives atan2(s, 0), which is 90.
        float[] values = new float[9];
        item.matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** Puts the help box around dstRect and the handles and their touch areas on its corners. */
    public static void updateHandles(StickerItem item) {
        // The box pads dstRect by 25 px, and each handle is a 60x60 square on a box corner. Both
        // stay unrotated because onDraw rotates the canvas before drawing them.
        item.helpBox.set(item.dstRect.left - 25, item.dstRect.top - 25, item.dstRect.right + 25, item.dstRect.bottom + 25);
        item.topLeftRect.set(item.helpBox.left - 30, item.helpBox.top - 30, item.helpBox.left + 30, item.helpBox.top + 30);
        item.bottomRightRect.set(item.helpBox.right - 30, item.helpBox.bottom - 30, item.helpBox.right + 30, item.helpBox.bottom + 30);
        // The touch areas need screen positions. The two corners are therefore turned by the
        // sticker's angle about dstRect's centre, so hit tests match the handles as drawn.
        float[] corners = {item.helpBox.left, item.helpBox.top, item.helpBox.right, item.helpBox.bottom};
        Matrix rotation = new Matrix();
        rotation.setRotate(angleOf(item), item.dstRect.centerX(), item.dstRect.centerY());
        rotation.mapPoints(corners);
        item.topLeftTouchRect.set(corners[0] - 30, corners[1] - 30, corners[0] + 30, corners[1] + 30);
        item.bottomRightTouchRect.set(corners[2] - 30, corners[3] - 30, corners[2] + 30, corners[3] + 30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            if (item.selected) {
                canvas.save();
                canvas.rotate(angleOf(item), item.dstRect.centerX(), item.dstRect.centerY());
                canvas.drawRect(item.helpBox, boxPaint);
                canvas.drawCircle(item.topLeftRect.centerX(), item.topLeftRect.centerY(), item.topLeftRect.width() / 2, boxPaint);
                // The two 15 px-inset diagonals draw the X of the delete handle.
                canvas.drawLine(item.topLeftRect.left + 15, item.topLeftRect.top + 15, item.topLeftRect.right - 15, item.topLeftRect.bottom - 15, deletePaint);
                canvas.drawLine(item.topLeftRect.right - 15, item.topLeftRect.top + 15, item.topLeftRect.left + 15, item.topLeftRect.bottom - 15, deletePaint);
                canvas.drawBitmap(item.controlBitmap, item.helpToolsRect, item.bottomRightRect, null);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 0;
                // A copy of the keys allows indexed reverse iteration. It also keeps a removal in
                // the loop from disturbing the key list.
                List<Integer> keys = new ArrayList<>(bank.keySet());
                // The loop stops at the first sticker hit, which is the topmost one, because mode
                // becomes nonzero.
                for (int i = keys.size() - 1; i >= 0 && mode == 0; i--) {
                    StickerItem item = bank.get(keys.get(i));
                    if (item.selected && item.topLeftTouchRect.contains(x, y)) {
                        bank.remove(keys.get(i));
                        currentItem = null;
                        invalidate();
                        return true;
                    }
                    // The rotate handle is tested before the body because it sticks partly outside
                    // helpBox. The body test uses the unrotated helpBox.
                    if (item.selected && item.bottomRightTouchRect.contains(x, y)) {
                        mode = 2;
                    } else if (item.helpBox.contains(x, y)) {
                        mode = 1;
                    }
                    if (mode != 0) {
                        for (StickerItem other : bank.values()) {
                            other.selected = false;
                        }
                        item.selected = true;
                        currentItem = item;
                    }
                }
                // A touch that hits nothing clears the selection.
                if (mode == 0 && currentItem != null) {
                    currentItem.selected = false;
                    currentItem = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // The matrix and dstRect are shifted together so that the handles recomputed
                    // next follow the sticker.
                    currentItem.matrix.postTranslate(x - lastX, y - lastY);
                    currentItem.dstRect.offset(x - lastX, y - lastY);
                    updateHandles(currentItem);
                } else if (mode == 2) {
                    float centerX = currentItem.dstRect.centerX();
                    float centerY = currentItem.dstRect.centerY();
                    // The scale is the ratio of the finger's distances from the centre. For
                    // example, moving from 100 px to 120 px away gives 1.2.
                    float scale = (float) (Math.hypot(x - centerX, y - centerY) / Math.hypot(lastX - centerX, lastY - centerY));
                    // Shrinking below 15% of initWidth is refused for this move, but the rotation
                    // still applies.
                    if (currentItem.dstRect.width() * scale < currentItem.initWidth * 0.15f) {
                        scale = 1f;
                    }
                    // The rotation is the change in the finger's angle around the sticker centre
                    // between the two events.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX) - Math.atan2(lastY - centerY, lastX - centerX));
                    currentItem.matrix.postScale(scale, scale, centerX, centerY);
                    currentItem.matrix.postRotate(degrees, centerX, centerY);
                    // Only scaling is applied to dstRect, so it stays the unrotated box that
                    // angleOf's rotation is added to.
                    Matrix scaling = new Matrix();
                    scaling.setScale(scale, scale, centerX, centerY);
                    scaling.mapRect(currentItem.dstRect);
                    updateHandles(currentItem);
                }
                break;
            default:
                // Up, cancel and other actions end the gesture, so later moves change nothing
                // until a new down.
                mode = 0;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
