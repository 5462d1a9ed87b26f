package com.telsavel.videomaker.activity;

import android.view.View;

import java.io.File;

/**
 * Same behavior as SongSelectClickListener. It marks this local row as playing, clears
 * downloadingIndex, refreshes both lists and calls playOrPause with 0.
 */
public final class SongResetClickListener implements View.OnClickListener {
    public final SongActivity.LocalSongAdapter holder;
    public final int position;
    public final SongActivity.LocalSongAdapter.LocalViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        SongActivity.playingIndex = this.position;
        SongActivity.downloadingIndex = -1;
        this.holder.activity.refreshAdapters();
        this.viewHolder.pauseButton.setVisibility(View.GONE);
        this.viewHolder.playButton.setVisibility(View.VISIBLE);
        this.holder.activity.playOrPause(new File(this.holder.songs.get(this.position).path).getAbsolutePath(), 0);
    }

    public SongResetClickListener(SongActivity.LocalSongAdapter localSongAdapter, int i, SongActivity.LocalSongAdapter.LocalViewHolder localViewHolder) {
        this.holder = localSongAdapter;
        this.position = i;
        this.viewHolder = localViewHolder;
    }
}
