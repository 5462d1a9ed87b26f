/*
 * Once the player is prepared, links the two-thumb slider to SongActivity's static clip bounds and
 * starts a loop that runs once per second. The loop seeks back to the clip start whenever playback
 * reaches the clip end. Slider values are in seconds, and clipStart and clipEnd hold milliseconds.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.os.Handler;

import com.telsavel.videomaker.activity.SongActivity;
import com.telsavel.videomaker.multislide.MultiSlider;

public final class SongPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SongActivity activity;
    public final long durationSeconds;

    public SongPreparedListener(SongActivity activity, long durationSeconds) {
        this.activity = activity;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        activity.slider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {

            @Override
            public final void onValueChanged(int index, int value) {

                if (index == 0) {
                    try {
                        activity.startTimeView.setText(SongActivity.formatTime(value));
                        // A start thumb at 12 gives clipStart 12000, and the player jumps there at
                        // once so the preview begins at the new start.
                        SongActivity.clipStart = value * 1000;
                        mediaPlayer.seekTo(SongActivity.clipStart);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.endTimeView.setText(SongActivity.formatTime(value));
                    // The end thumb only updates clipEnd; the loop below enforces it on its next
                    // tick.
                    SongActivity.clipEnd = value * 1000;
                }
            }
        });

        activity.slider.resetThumbs();
        // A Handler made with no arguments is bound to the looper of the thread running
        // onPrepared.
        final Handler handler = new Handler();
        activity.progressRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // A clipEnd of 0 is filled from durationSeconds; for example, 180 seconds
                    // becomes 180000, which also makes it nonzero on later ticks.
                    if (SongActivity.clipEnd != 0) {
                        if (mediaPlayer.getCurrentPosition() >= SongActivity.clipEnd) {
                            mediaPlayer.seekTo(SongActivity.clipStart);
                        }
                        // The runnable reposts itself through the field on the activity, so each
                        // tick schedules the next one a second later.
                        handler.postDelayed(activity.progressRunnable, 1000);

                    } else {
                        SongActivity.clipEnd = (int) (durationSeconds * 1000L);
                        if (mediaPlayer.getCurrentPosition() >= SongActivity.clipEnd) {
                            mediaPlayer.seekTo(SongActivity.clipStart);
                        }
                        handler.postDelayed(activity.progressRunnable, 1000);
                    }

                } catch (Exception e) {
                }
            }
        };

        // An exception inside the runnable skips the repost, which ends the loop.
        handler.postDelayed(activity.progressRunnable, 1000);
    }

}
