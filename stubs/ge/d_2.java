// Stand-in for an AudioWife click listener (obfuscated ge.d_2).
package ge;

import android.view.View;

/**
 * Pauses on a click of the pause view.
 */
public final class d_2 implements View.OnClickListener {
    public final a_2 player;

    public d_2(a_2 player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.c();
    }
}
