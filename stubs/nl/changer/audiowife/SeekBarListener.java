// Stand-in for the AudioWife seek bar listener.
package nl.changer.audiowife;

import android.widget.SeekBar;

/**
 * Moves the player to where the user drags the seek bar.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioWife player;

    public SeekBarListener(AudioWife player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.mMediaPlayer.seekTo(progress);
            player.updateRuntime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
