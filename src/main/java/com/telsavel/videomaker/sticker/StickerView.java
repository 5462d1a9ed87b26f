/*
 * Keeps an ordered list of stickers and one current sticker, which alone gets the border and the
 * corner icons. Each gesture starts by copying the current sticker's matrix into downMatrix and
 * recording the touch point, a pivot, a distance and an angle. Every later move rebuilds the
 * matrix from that copy, so changes within a gesture do not pile up. Icon positions are written in
 * onDraw and read by findIcon on the next touch, so icon hits are tested against the corners of
 * the last frame drawn. ScaleIconEvent calls zoomAndRotateCurrentSticker, which relies on the
 * pivot and down values that ACTION_DOWN has just set.
 */
package com.telsavel.videomaker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker layer over the editor preview. Draws its stickers; a touch selects the top sticker under
 * the finger and drags it, two fingers scale and rotate it, and the corner icons of the current
 * sticker run their actions (delete, scale/rotate, flip). A locked view ignores touches and draws
 * no border or icons, so it can be saved as an image.
 */
public class StickerView extends View {
    /**
     * When true, a one-finger drag ends with keepInside, so the centre cannot leave the view;
     * pinches and icon actions skip this check.
     */
    public boolean constrained;
    public boolean showIcons = true;
    public boolean showBorder = true;
    public OnStickerOperationListener stickerListener;
    public boolean locked;
    public final List<DrawableSticker> stickers = new ArrayList<>();
    public List<StickerIcon> icons = new ArrayList<>();
    public DrawableSticker currentSticker;
    public StickerIcon currentIcon;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Matrix of the current sticker when the gesture started, or when a finger last lifted; each
     * move sets the matrix back to it and then applies the whole change since then.
     */
    public final Matrix downMatrix = new Matrix();
    public float downX;
    public float downY;
    /**
     * Pivot for scaling and rotating: the sticker centre after ACTION_DOWN, and the midpoint of
     * the first two fingers after ACTION_POINTER_DOWN.
     */
    public float midX;
    public float midY;
    /**
     * Distance and angle in degrees measured at the start of the gesture; moves divide the new
     * distance by oldDistance and subtract oldRotation from the new angle.
     */
    public float oldDistance;
    public float oldRotation;
    /**
     * Set when a second finger goes down on a selected sticker and cleared when any finger lifts;
     * while it is set, one-finger dragging is skipped.
     */
    public boolean pinching;

    /** Told about changes to the stickers. */
    public interface OnStickerOperationListener {
        void onStickerAdded(DrawableSticker sticker);

        void onStickerClicked(DrawableSticker sticker);

        void onStickerDeleted(DrawableSticker sticker);

        void onStickerFlipped(DrawableSticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
    }

    public StickerView setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
        return this;
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    /** Adds the sticker centred in the view, its longer side half the view's shorter side. */
    public StickerView addSticker(DrawableSticker sticker) {
        // Example: for a 1080x1920 view and a 400x200 sticker, scale = 1080 / 2 / 400 = 1.35, so
        // the longer side becomes 540.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        // The sticker is centred at its own size first, so the scale about the view centre that
        // follows keeps it centred.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        if (stickerListener != null) {
            stickerListener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    public void removeCurrentSticker() {
        if (currentSticker != null) {
            stickers.remove(currentSticker);
            if (stickerListener != null) {
                stickerListener.onStickerDeleted(currentSticker);
            }
            currentSticker = null;
            invalidate();
        }
    }

    public void flipCurrentSticker() {
        if (currentSticker != null) {
            // preScale mirrors the sticker about its own centre in sticker coordinates, before its
            // placement, so it flips in place whatever its current rotation.
            currentSticker.matrix.preScale(-1f, 1f, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
            if (stickerListener != null) {
                stickerListener.onStickerFlipped(currentSticker);
            }
            invalidate();
        }
    }

    /** Scales and rotates the current sticker about its centre, following the finger of event. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker != null) {
            float distance = (float) Math.hypot(event.getX() - midX, event.getY() - midY);
            float rotation = (float) Math.toDegrees(Math.atan2(event.getY() - midY, event.getX() - midX));
            // Starts again from the matrix saved at ACTION_DOWN. Example: a touch 100 px from the
            // centre that is now 150 px away at 90 degrees more gives scale 1.5 and rotation 90
            // about (midX, midY).
            currentSticker.matrix.set(downMatrix);
            currentSticker.matrix.postScale(distance / oldDistance, distance / oldDistance, midX, midY);
            currentSticker.matrix.postRotate(rotation - oldRotation, midX, midY);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order is drawing order, so later stickers cover earlier ones; findSticker searches
        // in reverse for the same reason.
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null || locked) {
            return;
        }
        // Corners come as x, y pairs in the gravity order of StickerIcon, and the four lines join
        // them into the sticker's outline.
        float[] c = currentSticker.getCorners();
        if (showBorder) {
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        }
        if (showIcons) {
            for (StickerIcon icon : icons) {
                // Example: gravity 3 reads c[6], c[7], the right-bottom corner.
                icon.x = c[icon.gravity * 2];
                icon.y = c[icon.gravity * 2 + 1];
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view receives none of the rest of the gesture.
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Icons are tested before stickers, and on an icon hit the current sticker stays
                // selected even if another sticker lies under the touch.
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    currentSticker = findSticker(x, y);
                }
                // An empty tap clears the selection; the redraw removes the old border and icons,
                // and returning false lets the touch go to the views beneath.
                if (currentSticker == null) {
                    invalidate();
                    return false;
                }
                float[] center = currentSticker.getCenter();
                midX = center[0];
                midY = center[1];
                // Measured from the sticker centre, so an icon drag scales by how far the finger
                // moves from the centre and rotates by the angle it sweeps.
                oldDistance = (float) Math.hypot(x - midX, y - midY);
                oldRotation = (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
                downMatrix.set(currentSticker.matrix);
                if (currentIcon != null && currentIcon.action != null) {
                    currentIcon.action.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinching is not started while an icon is held, so an icon action keeps control
                // until ACTION_UP.
                if (currentSticker != null && currentIcon == null) {
                    pinching = true;
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    oldDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    oldRotation = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                    downMatrix.set(currentSticker.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    if (currentIcon.action != null) {
                        currentIcon.action.onActionMove(this, event);
                    }
                } else if (pinching && event.getPointerCount() > 1) {
                    // Only pointers 0 and 1 count; the pivot stays at the midpoint saved when the
                    // second finger went down.
                    float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    float rotation = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postScale(distance / oldDistance, distance / oldDistance, midX, midY);
                    currentSticker.matrix.postRotate(rotation - oldRotation, midX, midY);
                } else if (!pinching && currentSticker != null) {
                    // Applies the whole offset since downX/downY to the saved matrix, not the step
                    // since the last move.
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        keepInside(currentSticker);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Saving the current matrix and point lets the drag go on from here without a jump
                // when a finger lifts.
                pinching = false;
                if (currentSticker != null) {
                    downMatrix.set(currentSticker.matrix);
                    downX = x;
                    downY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null && currentIcon.action != null) {
                    currentIcon.action.onActionUp(this, event);
                } else if (currentSticker != null && stickerListener != null && Math.hypot(x - downX, y - downY) < 10) {
                    stickerListener.onStickerClicked(currentSticker);
                }
                // Clearing these here lets the next ACTION_DOWN start without a held icon or a
                // pinch.
                currentIcon = null;
                pinching = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    public StickerIcon findIcon(float x, float y) {
        if (currentSticker == null || !showIcons) {
            return null;
        }
        for (StickerIcon icon : icons) {
            // An icon is hit inside a circle around its centre with a radius of half its longer
            // side; when circles overlap, the first icon in the list wins.
            float radius = Math.max(icon.getWidth(), icon.getHeight()) / 2f;
            if (Math.hypot(x - icon.x, y - icon.y) <= radius) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under (x, y), or null. */
    public DrawableSticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Moves the sticker back so its centre stays inside the view. */
    public void keepInside(DrawableSticker sticker) {
        float[] center = sticker.getCenter();
        // Moves only the axis that is outside the view. Example: with a width of 1080, a centre at
        // x = -30 gives dx = 30, and a centre at x = 1100 gives dx = -20.
        float dx = Math.max(0, -center[0]) - Math.max(0, center[0] - getWidth());
        float dy = Math.max(0, -center[1]) - Math.max(0, center[1] - getHeight());
        sticker.matrix.postTranslate(dx, dy);
    }
}
