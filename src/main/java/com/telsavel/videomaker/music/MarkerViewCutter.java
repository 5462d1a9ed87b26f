package com.telsavel.videomaker.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Start (id 0) or end (id 1) marker of the audio trimmer's selection; the owner places it with
 * layout margins.
 * Dragging it reports the horizontal movement to the listener.
 */
public class MarkerViewCutter extends ImageView {
    public MarkerListener listener;
    public int markerId;
    public float lastX;

    /** Receiver of the marker's drags. */
    public interface MarkerListener {
        /** The marker was dragged dx pixels to the right (negative: left). */
        void markerMoved(MarkerViewCutter marker, int dx);
    }

    public MarkerViewCutter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            lastX = event.getRawX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null) {
            int dx = (int) (event.getRawX() - lastX);
            lastX += dx;
            listener.markerMoved(this, dx);
        }
        return true;
    }
}
