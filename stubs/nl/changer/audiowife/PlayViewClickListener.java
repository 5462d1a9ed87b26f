// Stand-in for an AudioWife click listener.
package nl.changer.audiowife;

import android.view.View;

/**
 * Set on the play view: runs every listener of the player's play list.
 */
public final class PlayViewClickListener implements View.OnClickListener {
    public final AudioWife player;

    public PlayViewClickListener(AudioWife player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        for (View.OnClickListener listener : player.mPlayListeners) {
            listener.onClick(view);
        }
    }
}
