package com.telsavel.videomaker.activity;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * Same behavior as SongDownloadClickListener: a cached file plays with 0, and otherwise the song
 * is downloaded first.
 */
public final class SongDownloadAltClickListener implements View.OnClickListener {
    public final SongActivity.OnlineSongAdapter holder;
    public final int position;
    public final File file;
    public final SongActivity.OnlineSongAdapter.OnlineViewHolder viewHolder;

    @Override
    public final void onClick(View v) {
        SongActivity.songPath = this.holder.songs.get(this.position).url;
        SongActivity.songName = this.holder.songs.get(this.position).fileName;
        File target = new File(this.file, SongActivity.songName + ".mp3");
        // If fileName resolves outside the folder, nothing happens and no index changes.
        if (!isInsideFolder(this.file, target)) {
            return;
        }
        this.holder.activity.cacheDir = target;
        if (this.holder.activity.cacheDir.exists()) {
            SongActivity.downloadingIndex = this.position;
            SongActivity.playingIndex = -1;
            this.holder.activity.refreshAdapters();
            this.viewHolder.pauseButton.setVisibility(View.GONE);
            this.viewHolder.playButton.setVisibility(View.VISIBLE);
            this.holder.activity.playOrPause(this.holder.activity.cacheDir.getAbsolutePath(), 0);
            return;
        }
        // currentIndex records the row for the pending download, while downloadingIndex stays
        // unchanged.
        SongActivity.currentIndex = this.position;
        MediaPlayer mediaPlayer = SongActivity.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            SongActivity.mediaPlayer.pause();
        }
        this.holder.activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{SongActivity.songPath});
    }

    /**
     * The canonical target must start with the canonical folder plus a separator, so "../x" under
     * /a/music is refused, and so is /a/music2. An IOException returns false.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    public SongDownloadAltClickListener(SongActivity.OnlineSongAdapter onlineSongAdapter, int i, File file, SongActivity.OnlineSongAdapter.OnlineViewHolder onlineViewHolder) {
        this.holder = onlineSongAdapter;
        this.position = i;
        this.file = file;
        this.viewHolder = onlineViewHolder;
    }
}
