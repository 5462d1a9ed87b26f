// Stand-in for AudioWife, a MediaPlayer wrapper with play/pause views, seek bar and times.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays one audio Uri. While playing, the seek bar and the run-time text follow the player every
 * 100 ms; the play view shows while paused and the pause view while playing. Callers fill the
 * views and listener lists directly: the player, the seek bar, the play/pause views, the run-time
 * text, and the listeners run on a play/pause click.
 */
public final class AudioWife implements Runnable, MediaPlayer.OnCompletionListener {
    private static AudioWife instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer mMediaPlayer;
    public SeekBar mSeekBar;
    public View mPlayButton;
    public View mPauseButton;
    public TextView mRunTime;
    public final List<View.OnClickListener> mPlayListeners = new ArrayList<>();
    public final List<View.OnClickListener> mPauseListeners = new ArrayList<>();

    /**
     * The current player, or a new one after release().
     */
    public static AudioWife getInstance() {
        if (instance == null) {
            instance = new AudioWife();
        }
        return instance;
    }

    /**
     * Prepares the player.
     */
    public AudioWife init(Context context, Uri uri) {
        mMediaPlayer = MediaPlayer.create(context, uri);
        mMediaPlayer.setOnCompletionListener(this);
        return this;
    }

    public void play() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.start();
        showPlaying(true);
        handler.post(this);
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            showPlaying(false);
        }
        handler.removeCallbacks(this);
    }

    /**
     * Frees the player; the next getInstance() starts afresh.
     */
    public void release() {
        handler.removeCallbacks(this);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        instance = null;
    }

    public void setTotalTimeView(TextView totalTime) {
        totalTime.setText(format(mMediaPlayer.getDuration()));
    }

    /**
     * Shows the play position in the run-time text.
     */
    public void updateRuntime(int position) {
        mRunTime.setText(format(position));
    }

    /**
     * Keeps seek bar and run time in step while playing.
     */
    @Override
    public void run() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            int position = mMediaPlayer.getCurrentPosition();
            if (mSeekBar != null) {
                mSeekBar.setProgress(position);
            }
            updateRuntime(position);
            handler.postDelayed(this, 100);
        }
    }

    /**
     * At the end the player is back at the start, ready to play again.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        handler.removeCallbacks(this);
        showPlaying(false);
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
        updateRuntime(0);
    }

    private void showPlaying(boolean playing) {
        if (mPlayButton != null) {
            mPlayButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (mPauseButton != null) {
            mPauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    private static String format(int millis) {
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
