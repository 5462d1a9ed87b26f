package app.callbacks;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.telsavel.videomaker.activity.TrimVideoActivity;

import java.io.IOException;

/**
 * Called by the trim screen's GL renderer once its surface texture exists: plays the video into
 * it with a new MediaPlayer that TrimVideoPreparedListener fits to the view.
 */
public final class TrimVideoSurfaceCallback {

    public final TrimVideoActivity activity;

    public TrimVideoSurfaceCallback(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    public final void onSurfaceCreated(SurfaceTexture surfaceTexture) {
        MediaPlayer player = new MediaPlayer();
        player.setSurface(new Surface(surfaceTexture));
        player.setOnPreparedListener(new TrimVideoPreparedListener(activity));
        try {
            player.setDataSource(activity.videoPath);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        activity.mediaPlayer = player;
        player.seekTo((int) activity.selectionStart);
    }
}
