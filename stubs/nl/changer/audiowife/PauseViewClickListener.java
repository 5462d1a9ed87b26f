// Stand-in for an AudioWife click listener.
package nl.changer.audiowife;

import android.view.View;

/**
 * Set on the pause view: runs every listener of the player's pause list.
 */
public final class PauseViewClickListener implements View.OnClickListener {
    public final AudioWife player;

    public PauseViewClickListener(AudioWife player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        for (View.OnClickListener listener : player.mPauseListeners) {
            listener.onClick(view);
        }
    }
}
