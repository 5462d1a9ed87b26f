package editor;

import com.telsavel.videomaker.activity.EditMultiActivity;

/**
 * Starts the slideshow preview once its (re)built movie is prepared, unless the screen's preview
 * is paused.
 */
public final class PlayerListener implements sa.f_2.OnPreparedListener {
    public final ExportController controller;

    public PlayerListener(ExportController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPreparing(sa.f_2 player, float progress) {
    }

    @Override
    public final void onPrepared(sa.f_2 player, int prepared, int total) {
        if (((EditMultiActivity) controller.activity).playing) {
            controller.player.n();
        }
    }

    @Override
    public final void onError(sa.f_2 player) {
    }
}
