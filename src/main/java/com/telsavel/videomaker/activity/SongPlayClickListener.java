/*
 * Uses only static SongActivity state: it shows the pause view while the shared MediaPlayer is
 * playing and the play view otherwise, then passes the song's absolute path to playOrPause with 1.
 */
package com.telsavel.videomaker.activity;

import android.media.MediaPlayer;
import android.view.View;

import java.io.File;

/**
 * Play/pause toggle for a local song row. It does nothing unless this row is already localPlayingIndex.
 */
public final class SongPlayClickListener implements View.OnClickListener {
    public final SongActivity.LocalSongAdapter adapter;
    public final int position;
    public final SongActivity.LocalSongAdapter.LocalViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        if (SongActivity.localPlayingIndex == this.position) {
            MediaPlayer mediaPlayer = SongActivity.mediaPlayer;
            // With no player yet, the views stay as they are but playOrPause is still called.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    this.viewHolder.pauseButton.setVisibility(View.VISIBLE);
                    this.viewHolder.playButton.setVisibility(View.GONE);
                } else {
                    this.viewHolder.pauseButton.setVisibility(View.GONE);
                    this.viewHolder.playButton.setVisibility(View.VISIBLE);
                }
            }
            // getAbsolutePath leaves an absolute path unchanged and resolves a relative one
            // against the current directory.
            this.adapter.activity.playOrPause(new File(this.adapter.songs.get(this.position).path).getAbsolutePath(), 1);
        }
    }

    public SongPlayClickListener(SongActivity.LocalSongAdapter adapter, int position, SongActivity.LocalSongAdapter.LocalViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }
}
