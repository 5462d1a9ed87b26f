// Stand-in for an AudioWife click listener (obfuscated ge.b_2).
package ge;

import android.view.View;

/**
 * Plays on a click of the play view.
 */
public final class b_2 implements View.OnClickListener {
    public final a_2 player;

    public b_2(a_2 player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.d();
    }
}
