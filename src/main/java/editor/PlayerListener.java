package editor;

import com.hw.photomovie.PhotoMoviePlayer;
import com.telsavel.videomaker.activity.EditMultiActivity;

/**
 * Starts the slideshow preview once its (re)built movie is prepared, unless the screen's preview
 * is paused.
 */
public final class PlayerListener implements PhotoMoviePlayer.OnPreparedListener {
    public final ExportController controller;

    public PlayerListener(ExportController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPreparing(PhotoMoviePlayer player, float progress) {
    }

    @Override
    public final void onPrepared(PhotoMoviePlayer player, int prepared, int total) {
        if (((EditMultiActivity) controller.activity).playing) {
            controller.player.start();
        }
    }

    @Override
    public final void onError(PhotoMoviePlayer player) {
    }
}
