/*
 * Handles the play control of the online row that is already marked as playing. It uses the same
 * static url and name lookup and the same folder check as SongDownloadClickListener. With the file
 * cached it sets the row's play and pause views from the shared MediaPlayer's state and calls
 * playOrPause with 1. Without it, playback is paused and DownloadTask downloads songUrl. It never
 * changes onlinePlayingIndex, localPlayingIndex or pendingDownloadIndex.
 */
package com.telsavel.videomaker.activity;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * Click on an online row's play control. It acts only when this row is onlinePlayingIndex.
 */
public final class SongDownloadPlayClickListener implements View.OnClickListener {
    public final SongActivity.OnlineSongAdapter adapter;
    public final int position;
    public final File folder;
    public final SongActivity.OnlineSongAdapter.OnlineViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        if (SongActivity.onlinePlayingIndex == this.position) {
            SongActivity.songUrl = this.adapter.songs.get(this.position).url;
            SongActivity.songName = this.adapter.songs.get(this.position).fileName;
            // Confined to folder by the same canonical-path check, so a name resolving elsewhere
            // ends the click.
            File target = new File(this.folder, SongActivity.songName + ".mp3");
            if (!isInsideFolder(this.folder, target)) {
                return;
            }
            this.adapter.activity.songFile = target;
            if (this.adapter.activity.songFile.exists()) {
                // The views follow the player's state before playOrPause is called; with a null
                // player neither view changes, but playOrPause still runs.
                MediaPlayer mediaPlayer = SongActivity.mediaPlayer;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        this.viewHolder.pauseButton.setVisibility(View.VISIBLE);
                        this.viewHolder.playButton.setVisibility(View.GONE);
                    } else {
                        this.viewHolder.pauseButton.setVisibility(View.GONE);
                        this.viewHolder.playButton.setVisibility(View.VISIBLE);
                    }
                }
                this.adapter.activity.playOrPause(this.adapter.activity.songFile.getAbsolutePath(), 1);
                return;
            }
            // If the file is not cached, current playback is paused before DownloadTask
            // fetches songUrl. songFile already points at the target file.
            MediaPlayer mediaPlayer = SongActivity.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                SongActivity.mediaPlayer.pause();
            }
            // Runs on the thread pool, so it is not queued behind other AsyncTasks.
            this.adapter.activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{SongActivity.songUrl});
        }
    }

    /**
     * Appending the separator rejects sibling folders that share a name prefix; an IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    public SongDownloadPlayClickListener(SongActivity.OnlineSongAdapter adapter, int position, File folder, SongActivity.OnlineSongAdapter.OnlineViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
        this.viewHolder = viewHolder;
    }
}
