/*
 * Binds one row per folder in files, decoding the thumbnail file inside that folder from disk on
 * every bind and showing the selector only on the row whose index equals selectedPosition. A tap
 * only reports the row's position to listener and does not move the highlight itself. The owner
 * moves it by calling setSelectedPosition, which stores the index and rebinds every row.
 */
package adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;

import java.io.File;

/**
 * Lists the effect folders of the editors, each with the thumbnail named by the effect_thumb
 * string inside it, highlights the one at selectedPosition and reports taps to listener.
 */
public final class EffectAdapter extends RecyclerView.Adapter {
    /**
     * Receives the adapter position that was captured when the tapped row was last bound.
     */
    public interface EffectSelectListener {
        void onEffectSelected(int position);
    }

    public Context context;
    public File[] files;
    /**
     * Starts at 0, so the first folder is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition = 0;
    public EffectSelectListener listener;

    public final class EffectHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public View selectorLayout;

        public EffectHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.dEffectThumb);
            this.selectorLayout = view.findViewById(R.id.dSelectorLayout);
        }
    }

    public EffectAdapter(File[] fileArr, Context context2) {
        this.files = fileArr;
        this.context = context2;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // The previously highlighted index is not kept, so only a full rebind can hide its
        // selector.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.files.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        return new EffectHolder(LayoutInflater.from(this.context).inflate(R.layout.item_effect, recyclerView, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        EffectHolder holder = (EffectHolder) viewHolder;
        // The thumbnail path is the folder's absolute path, then the platform separator, then the
        // effect_thumb string resource; for a folder /x/fx1 it is /x/fx1/ followed by that
        // resource text.
        String thumbPath = this.files[i].getAbsolutePath() + File.separator + this.context.getResources().getString(R.string.effect_thumb);
        // decodeFile returns null for a missing or unreadable file, which leaves the image empty.
        holder.thumb.setImageBitmap(BitmapFactory.decodeFile(thumbPath, new BitmapFactory.Options()));
        holder.selectorLayout.setVisibility(this.selectedPosition == i ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is attached are ignored.
                if (listener != null) {
                    listener.onEffectSelected(i);
                }
            }
        });
    }
}
