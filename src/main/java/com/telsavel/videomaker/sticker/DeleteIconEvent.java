/*
 * Passes the release of a touch on the icon to the view's removeCurrentSticker. Down and move do
 * nothing, so the action happens only when the finger lifts.
 */
package com.telsavel.videomaker.sticker;

import android.view.MotionEvent;

/**
 * Icon action that removes the current sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
