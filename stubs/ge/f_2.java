// Stand-in for the AudioWife seek bar listener (obfuscated ge.f_2).
package ge;

import android.widget.SeekBar;

/**
 * Moves the player to where the user drags the seek bar.
 */
public final class f_2 implements SeekBar.OnSeekBarChangeListener {
    public final a_2 player;

    public f_2(a_2 player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.b.seekTo(progress);
            player.g(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
