package app.media;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public OnItemClickListener listener;

    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Reports a click only when a child lies under the touch, a listener is set and the gesture
     * detector reports a tap; the event is then consumed. -1 is passed when L gives null for the
     * child.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public boolean c(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.C(motionEvent.getX(), motionEvent.getY());
        if (child == null || this.listener == null || !this.gestureDetector.onTouchEvent(motionEvent)) {
            return false;
        }
        this.listener.onItemClick(RecyclerView.L(child) != null ? RecyclerView.L(child).d() : -1);
        return true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public void e(boolean disallow) {
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public void a(MotionEvent motionEvent) {
    }

    public ItemClickListener(Context context, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        this.gestureDetector = new GestureDetector(context, new TapGestureListener());
    }
}
