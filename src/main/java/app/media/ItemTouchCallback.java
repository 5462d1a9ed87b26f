package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m_2;

import app.adapters.ArrangeAdapter;

import com.telsavel.videomaker.R;

import java.util.WeakHashMap;

import n0.g0_2;
import n0.i1_2;

public final class ItemTouchCallback extends m_2.d_2 {
    public final Host host;

    public static interface Host {}

    /**
     * Resets the view after a drag: a Float stored under the previous-elevation tag goes to
     * g0_2.i_2.s, then the tag and translations are cleared. Only ArrangeAdapter item holders
     * notify the host. The cast holds because host is always set from an ArrangeAdapter.
     */
    @Override // androidx.recyclerview.widget.m_2.d_2
    public void a(RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.a_5;
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float floatValue = ((Float) tag).floatValue();
            WeakHashMap<View, i1_2> weakHashMap = g0_2.a;
            g0_2.i_2.s(view, floatValue);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        if (viewHolder instanceof ArrangeAdapter.ItemViewHolder) {
            Host host = this.host;
            ((ArrangeAdapter) host).onDragFinished();
        }
    }

    public ItemTouchCallback(ArrangeAdapter arrangeAdapter) {
        this.host = arrangeAdapter;
    }
}
