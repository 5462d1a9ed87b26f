package widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Side padding before the first and after the last thumbnail of the trimmer's strip, so the first
 * and last frames can scroll under the range bar.
 */
public class ThumbItemDecoration extends RecyclerView.ItemDecoration {
    public final int sidePadding;
    public final int thumbCount;

    public ThumbItemDecoration(int sidePadding, int thumbCount) {
        this.sidePadding = sidePadding;
        this.thumbCount = thumbCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = sidePadding;
        }
        if (position == thumbCount - 1) {
            outRect.right = sidePadding;
        }
    }
}
