package com.telsavel.videomaker.sticker;

import android.view.MotionEvent;

/**
 * What a {@link StickerIcon} does when it is touched.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
