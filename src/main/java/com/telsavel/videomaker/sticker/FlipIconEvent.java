/*
 * Passes the release of a touch on the icon to the view's flipCurrentSticker. Down and move do
 * nothing, so the flip happens only once the finger lifts.
 */
package com.telsavel.videomaker.sticker;

import android.view.MotionEvent;

/**
 * Icon action that mirrors the current sticker horizontally.
 */
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
