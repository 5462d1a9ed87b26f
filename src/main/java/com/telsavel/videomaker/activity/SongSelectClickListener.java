package com.telsavel.videomaker.activity;

import android.view.View;

import java.io.File;

/**
 * Makes this local row current. Setting downloadingIndex to -1 clears any marked online row before
 * both lists are refreshed.
 */
public final class SongSelectClickListener implements View.OnClickListener {
    public final SongActivity.LocalSongAdapter holder;
    public final int position;
    public final SongActivity.LocalSongAdapter.LocalViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        SongActivity.playingIndex = this.position;
        SongActivity.downloadingIndex = -1;
        this.holder.activity.refreshAdapters();
        // This row's icons are set after refreshAdapters.
        this.viewHolder.pauseButton.setVisibility(View.GONE);
        this.viewHolder.playButton.setVisibility(View.VISIBLE);
        this.holder.activity.playOrPause(new File(this.holder.songs.get(this.position).path).getAbsolutePath(), 0);
    }

    public SongSelectClickListener(SongActivity.LocalSongAdapter localSongAdapter, int i, SongActivity.LocalSongAdapter.LocalViewHolder localViewHolder) {
        this.holder = localSongAdapter;
        this.position = i;
        this.viewHolder = localViewHolder;
    }
}
