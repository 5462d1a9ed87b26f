/*
 * Gesture listener that reports every single tap-up as handled, so the detector's onTouchEvent
 * returns true for taps.
 */
package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }
}
