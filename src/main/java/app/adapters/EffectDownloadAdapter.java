/*
 * Shows each StickerItem in items as a thumbnail that Glide loads from its thumbUrl, and passes a
 * tap on a row's download view to listener along with that item's downloadUrl. Holders come from
 * item_effect_download and are bound by position. The click path does not reuse the bind-time
 * index: it looks up the item again through getAdapterPosition when the tap happens. items and
 * listener are shared public fields, so listener must be assigned before the first tap, and
 * changes to the list only show after a notify call.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.models.StickerItem;

import com.bumptech.glide.Glide;
import com.telsavel.videomaker.R;

import java.util.ArrayList;

public final class EffectDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The callback receives only the chosen item's downloadUrl.
     */
    public interface EffectSelectListener {
        void onEffectSelected(String downloadUrl);
    }

    public Context context;
    public ArrayList<StickerItem> items;
    public EffectSelectListener listener;

    public final class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumb;

        @Override
        public final void onClick(View view) {
            // listener is read from the adapter when the tap happens, so a listener assigned after
            // the holder was built still gets the call; it must be non-null by then, because it is
            // called with no check.
            EffectSelectListener effectSelectListener = EffectDownloadAdapter.this.listener;
            EffectDownloadAdapter effectDownloadAdapter = EffectDownloadAdapter.this;
            // The position is read at click time, not at bind time, so the entry chosen matches
            // the current list. It is -1 while the holder has no position, and such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            String detail = effectDownloadAdapter.items.get(getAdapterPosition()).detail;
            String downloadUrl = effectDownloadAdapter.items.get(getAdapterPosition()).downloadUrl;
            String name = effectDownloadAdapter.items.get(getAdapterPosition()).name;
            effectSelectListener.onEffectSelected(downloadUrl);
        }

        public EffectHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.dEffectThumb);
            // Only the dDownload child gets the click handler, so a tap elsewhere in the row
            // selects nothing.
            view.findViewById(R.id.dDownload).setOnClickListener(this);
        }
    }

    /**
     * The caller's list is kept itself, so changes to it show after a notify call; listener is not
     * set here and must be assigned to the field separately.
     */
    public EffectDownloadAdapter(AppCompatActivity activity, ArrayList items) {
        this.context = activity;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect_download, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EffectHolder effectHolder = (EffectHolder) viewHolder;
        // Only the thumbnail is bound here; the click handler needs no state from the bind because
        // it finds its item by position.
        Glide.with(this.context).load(this.items.get(position).thumbUrl).into(effectHolder.thumb);
    }
}
