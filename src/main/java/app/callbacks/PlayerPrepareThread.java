/*
 * Background thread that builds a MediaPlayer for the trim screen's audioFile and prepares it
 * synchronously. The player is published to activity.mediaPlayer only after prepare succeeds, and
 * any failure is passed to the UI thread through the activity's handler.
 */
package app.callbacks;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.TrimeAudioActivity;

/**
 * Prepares the preview player for the activity's audio file; a failure shows the play error.
 */
public final class PlayerPrepareThread extends Thread {
    public final TrimeAudioActivity activity;

    public PlayerPrepareThread(TrimeAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(activity.audioFile.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the source is ready, which is why this runs off the UI thread.
            player.prepare();
            // Set only on success, so after a failure mediaPlayer keeps its earlier value.
            activity.mediaPlayer = player;
        } catch (final Exception e) {
            // showErrorDialog works with UI, so it is posted to the handler rather than called
            // from this thread.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showErrorDialog(R.string.play_error, e);
                }
            });
        }
    }
}
