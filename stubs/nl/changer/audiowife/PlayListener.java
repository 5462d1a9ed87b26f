// Stand-in for an AudioWife click listener.
package nl.changer.audiowife;

import android.view.View;

/**
 * Plays on a click of the play view.
 */
public final class PlayListener implements View.OnClickListener {
    public final AudioWife player;

    public PlayListener(AudioWife player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.play();
    }
}
