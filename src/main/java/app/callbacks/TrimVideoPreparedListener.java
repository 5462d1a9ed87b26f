package app.callbacks;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.telsavel.videomaker.activity.TrimVideoActivity;

public final class TrimVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TrimVideoActivity activity;

    public TrimVideoPreparedListener(final TrimVideoActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        ViewGroup.LayoutParams np = activity.glSurfaceView.getLayoutParams();
        // Example: a 1920x1080 video in a 1080x1920 surface is wider (1.78 > 0.56), so it gets
        // 1080x607.
        float aspectRatio = (float)mp.getVideoWidth() / (float)mp.getVideoHeight();
        int sw = activity.surfaceLayout.getWidth();
        int sh = activity.surfaceLayout.getHeight();
        // Fit the video inside the surface while keeping its aspect ratio
        if (aspectRatio > (float)sw / (float)sh) {
            np.width = sw;
            np.height = (int)((float)sw / aspectRatio);
        } else {
            np.width = (int)((float)sh * aspectRatio);
            np.height = sh;
        }

        activity.glSurfaceView.setLayoutParams(np);
        // After a seek, playback restarts only when isSeeking is false.
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public final void onSeekComplete(MediaPlayer mp) {
                if (!activity.isScrolling) {
                    activity.startPlayback();
                }
            }
        });
    }
}
