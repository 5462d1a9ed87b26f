// Stand-in for an AudioWife click listener.
package nl.changer.audiowife;

import android.view.View;

/**
 * Pauses on a click of the pause view.
 */
public final class PauseListener implements View.OnClickListener {
    public final AudioWife player;

    public PauseListener(AudioWife player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.pause();
    }
}
