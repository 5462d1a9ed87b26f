package app.callbacks;

import com.telsavel.videomaker.activity.TrimVideoActivity;

/**
 * Last step of the trim screen's set-up, on the UI thread once the range bar and thumbnails are
 * laid out: moves the player to the selection start, whose seek completion starts playback.
 */
public final class TrimVideoInitRunnable implements Runnable {

    public final TrimVideoActivity activity;

    public TrimVideoInitRunnable(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The player exists only once the GL surface is up; TrimVideoSurfaceCallback seeks then.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo((int) activity.selectionStart);
        }
    }
}
