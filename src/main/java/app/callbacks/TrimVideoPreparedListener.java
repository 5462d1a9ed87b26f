/*
 * Once the MediaPlayer is prepared, resizes glSurfaceView to fit inside surfaceLayout at the
 * video's aspect ratio. It then installs a seek listener that resumes playback after each seek.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.telsavel.videomaker.activity.TrimVideoActivity;

public final class TrimVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TrimVideoActivity activity;

    public TrimVideoPreparedListener(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(final MediaPlayer player) {
        ViewGroup.LayoutParams layoutParams = activity.glSurfaceView.getLayoutParams();
        // A video height of 0 makes the ratio infinite, or NaN if the width is also 0.
        float aspectRatio = (float)player.getVideoWidth() / (float)player.getVideoHeight();
        // If surfaceLayout has not been laid out yet, both sizes are 0 and the ratio below is NaN.
        // The comparison is then false, and the else branch sets a size of 0 by 0.
        int surfaceWidth = activity.surfaceLayout.getWidth();
        int surfaceHeight = activity.surfaceLayout.getHeight();
        // Fit the video inside the surface while keeping its aspect ratio
        if (aspectRatio > (float)surfaceWidth / (float)surfaceHeight) {
            layoutParams.width = surfaceWidth;
            layoutParams.height = (int)((float)surfaceWidth / aspectRatio);
        } else {
            layoutParams.width = (int)((float)surfaceHeight * aspectRatio);
            layoutParams.height = surfaceHeight;
        }

        activity.glSurfaceView.setLayoutParams(layoutParams);
        // After a seek, playback restarts only when isScrolling is false.
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public final void onSeekComplete(MediaPlayer seekedPlayer) {
                if (!activity.isScrolling) {
                    activity.startPlayback();
                }
            }
        });
    }
}
