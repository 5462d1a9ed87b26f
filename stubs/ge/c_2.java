// Stand-in for an AudioWife click listener (obfuscated ge.c_2).
package ge;

import android.view.View;

/**
 * Set on the play view: runs every listener of the player's play list.
 */
public final class c_2 implements View.OnClickListener {
    public final a_2 player;

    public c_2(a_2 player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        for (View.OnClickListener listener : player.i) {
            listener.onClick(view);
        }
    }
}
