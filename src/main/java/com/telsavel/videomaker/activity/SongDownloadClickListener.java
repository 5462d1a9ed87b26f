/*
 * Handles a tap on an online song row. It publishes the row's url and fileName through
 * SongActivity's static fields and builds fileName plus ".mp3" inside folder, ignoring the tap if
 * that file would resolve outside the folder. A cached file is marked as the playing online row
 * and passed to playOrPause with 0. A missing one is recorded in pendingDownloadIndex, current
 * playback is paused and DownloadTask fetches songUrl. The static indexes and mediaPlayer are
 * shared with the other song listeners.
 */
package com.telsavel.videomaker.activity;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.IOException;

public final class SongDownloadClickListener implements View.OnClickListener {
    public final SongActivity.OnlineSongAdapter adapter;
    public final int position;
    public final File folder;
    public final SongActivity.OnlineSongAdapter.OnlineViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        SongActivity.songUrl = this.adapter.songs.get(this.position).url;
        SongActivity.songName = this.adapter.songs.get(this.position).fileName;
        // fileName comes from the song list; a value such as "../x" gives folder/../x.mp3, whose
        // canonical path lies outside folder, so the tap does nothing.
        File target = new File(this.folder, SongActivity.songName + ".mp3");
        if (!isInsideFolder(this.folder, target)) {
            return;
        }
        // Assigned before the exists() branch, so both paths leave songFile pointing at target.
        this.adapter.activity.songFile = target;
        if (this.adapter.activity.songFile.exists()) {
            // This marks the online row and clears localPlayingIndex, so no local row stays marked
            // after the refresh.
            SongActivity.onlinePlayingIndex = this.position;
            SongActivity.localPlayingIndex = -1;
            this.adapter.activity.refreshAdapters();
            this.viewHolder.pauseButton.setVisibility(View.GONE);
            this.viewHolder.playButton.setVisibility(View.VISIBLE);
            this.adapter.activity.playOrPause(this.adapter.activity.songFile.getAbsolutePath(), 0);
            return;
        }
        // pendingDownloadIndex remembers the row being downloaded. Neither onlinePlayingIndex nor
        // localPlayingIndex changes on this path.
        SongActivity.pendingDownloadIndex = this.position;
        // Read once into a local for the null and isPlaying checks.
        MediaPlayer mediaPlayer = SongActivity.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            SongActivity.mediaPlayer.pause();
        }
        this.adapter.activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{SongActivity.songUrl});
    }

    /**
     * Canonical paths resolve "." and "..". The trailing separator stops a sibling with a longer
     * name from matching: "/a/songs/" is not a prefix of "/a/songs2/x.mp3". An IOException counts
     * as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    public SongDownloadClickListener(SongActivity.OnlineSongAdapter adapter, int position, File folder, SongActivity.OnlineSongAdapter.OnlineViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
        this.viewHolder = viewHolder;
    }
}
