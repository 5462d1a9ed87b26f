// Stand-in for an AudioWife click listener (obfuscated ge.e_2).
package ge;

import android.view.View;

/**
 * Set on the pause view: runs every listener of the player's pause list.
 */
public final class e_2 implements View.OnClickListener {
    public final a_2 player;

    public e_2(a_2 player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        for (View.OnClickListener listener : player.j) {
            listener.onClick(view);
        }
    }
}
