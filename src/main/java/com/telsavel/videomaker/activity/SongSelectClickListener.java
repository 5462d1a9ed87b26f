package com.telsavel.videomaker.activity;

import android.view.View;

import java.io.File;

/**
 * Makes this local row current. Setting onlinePlayingIndex to -1 clears any marked online row before
 * both lists are refreshed. It is set on the whole row as well as on the pause view, and calls
 * playOrPause with 0.
 */
public final class SongSelectClickListener implements View.OnClickListener {
    public final SongActivity.LocalSongAdapter adapter;
    public final int position;
    public final SongActivity.LocalSongAdapter.LocalViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        SongActivity.localPlayingIndex = this.position;
        SongActivity.onlinePlayingIndex = -1;
        this.adapter.activity.refreshAdapters();
        // This row's icons are set after refreshAdapters.
        this.viewHolder.pauseButton.setVisibility(View.GONE);
        this.viewHolder.playButton.setVisibility(View.VISIBLE);
        this.adapter.activity.playOrPause(new File(this.adapter.songs.get(this.position).path).getAbsolutePath(), 0);
    }

    public SongSelectClickListener(SongActivity.LocalSongAdapter adapter, int position, SongActivity.LocalSongAdapter.LocalViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }
}
