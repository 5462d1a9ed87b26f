package com.telsavel.videomaker.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A control icon drawn at one corner of the current sticker (gravity 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom); touching it runs its action.
 */
public class StickerIcon extends DrawableSticker {
    public final int gravity;
    public StickerIconEvent action;
    public float x;
    public float y;

    public StickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    /** Draws the icon centred on (x, y). */
    @Override
    public void draw(Canvas canvas) {
        matrix.setTranslate(x - getWidth() / 2f, y - getHeight() / 2f);
        super.draw(canvas);
    }
}
