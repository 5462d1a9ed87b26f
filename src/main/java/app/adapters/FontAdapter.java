/*
 * Each entry of fonts is an asset path. On bind, the typeface is loaded from that asset and
 * applied to the cell's sample text, whose wording comes from the layout. There is no selection
 * state here.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;

import java.util.ArrayList;

/**
 * Grid of the bundled fonts; each cell shows a sample in its font. Clicks go through ItemClickListener.
 */
public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    public Context context;
    public ArrayList<String> fonts;

    public FontAdapter(Context context, ArrayList<String> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public final FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public final void onBindViewHolder(FontHolder holder, int position) {
        // A path that is not in the app's assets makes createFromAsset throw, so entries must be
        // asset-relative, such as fonts/a.ttf.
        holder.sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position)));
    }

    @Override
    public final int getItemCount() {
        return fonts.size();
    }

    public static final class FontHolder extends RecyclerView.ViewHolder {
        public TextView sample;

        public FontHolder(View view) {
            super(view);
            this.sample = view.findViewById(R.id.dFontText);
        }
    }
}
