/*
 * Shows a list of video thumbnails, each loaded by Glide from the image of a ThumbInfo in items.
 * Every holder forces its ImageView's width to thumbWidth when the holder is built. items starts
 * empty and is a raw public list that callers fill, so they must call a notify method after
 * changing it. The inflater is created once from the constructor's context and reused for every
 * holder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.models.ThumbInfo;

import com.bumptech.glide.Glide;
import com.telsavel.videomaker.R;

import java.util.ArrayList;

public final class VideoThumbAdapter extends RecyclerView.Adapter {
    public final class VideoThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public VideoThumbHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.thumb);
            // The cast requires thumb's parent in video_thumb_item_layout to be a LinearLayout;
            // the width is applied once per holder, so a later change to thumbWidth only affects
            // holders created after it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.thumb.getLayoutParams();
            layoutParams.width = VideoThumbAdapter.this.thumbWidth;
            this.thumb.setLayoutParams(layoutParams);
        }
    }

    public ArrayList items = new ArrayList();
    public Context context;
    public LayoutInflater inflater;
    public int thumbWidth;


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoThumbHolder(this.inflater.inflate(R.layout.video_thumb_item_layout, parent, false));
    }

    /**
     * thumbWidth is the thumbnail width in pixels, since it is assigned to LayoutParams.width.
     */
    public VideoThumbAdapter(Context context, int thumbWidth) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.thumbWidth = thumbWidth;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoThumbHolder videoThumbHolder = (VideoThumbHolder) viewHolder;
        // Each entry in items must be a ThumbInfo, or this cast throws during bind.
        Glide.with(this.context).load(((ThumbInfo) this.items.get(position)).image).into(videoThumbHolder.thumb);
    }
}
