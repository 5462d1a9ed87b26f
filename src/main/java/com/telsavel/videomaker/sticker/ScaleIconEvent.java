package com.telsavel.videomaker.sticker;

import android.view.MotionEvent;

/**
 * Icon action that scales and rotates the current sticker about its centre while dragged.
 */
public class ScaleIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
