package com.telsavel.videomaker.activity;

import android.view.View;

import java.io.File;

/**
 * Same behavior as SongSelectClickListener. It marks this local row as playing, clears
 * downloadingIndex, refreshes both lists and calls playOrPause with 0.
 */
public final class SongRowClickListener implements View.OnClickListener {
    public final SongActivity.LocalSongAdapter adapter;
    public final int position;
    public final SongActivity.LocalSongAdapter.LocalViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        SongActivity.playingIndex = this.position;
        SongActivity.downloadingIndex = -1;
        this.adapter.activity.refreshAdapters();
        this.viewHolder.pauseButton.setVisibility(View.GONE);
        this.viewHolder.playButton.setVisibility(View.VISIBLE);
        this.adapter.activity.playOrPause(new File(this.adapter.songs.get(this.position).path).getAbsolutePath(), 0);
    }

    public SongRowClickListener(SongActivity.LocalSongAdapter adapter, int position, SongActivity.LocalSongAdapter.LocalViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }
}
