// Stand-in for AudioWife (nl.changer.audiowife.AudioWife, obfuscated ge.a_2), a MediaPlayer wrapper with play/pause views, seek bar and times.
package ge;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays one audio Uri. While playing, the seek bar and the run-time text follow the player every
 * 100 ms; the play view shows while paused and the pause view while playing. Callers fill the
 * views and listener lists directly: b the player, c the seek bar, d/e the play/pause views, f the
 * run-time text, i/j the listeners run on a play/pause click.
 */
public final class a_2 implements Runnable, MediaPlayer.OnCompletionListener {
    private static a_2 instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer b;
    public SeekBar c;
    public View d;
    public View e;
    public TextView f;
    public final List<View.OnClickListener> i = new ArrayList<>();
    public final List<View.OnClickListener> j = new ArrayList<>();

    /**
     * getInstance(): the current player, or a new one after e().
     */
    public static a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * init(context, uri): prepares the player.
     */
    public a_2 b(Context context, Uri uri) {
        b = MediaPlayer.create(context, uri);
        b.setOnCompletionListener(this);
        return this;
    }

    /**
     * play()
     */
    public void d() {
        if (b == null) {
            return;
        }
        b.start();
        showPlaying(true);
        handler.post(this);
    }

    /**
     * pause()
     */
    public void c() {
        if (b != null && b.isPlaying()) {
            b.pause();
            showPlaying(false);
        }
        handler.removeCallbacks(this);
    }

    /**
     * release(): frees the player; the next a() starts afresh.
     */
    public void e() {
        handler.removeCallbacks(this);
        if (b != null) {
            b.release();
            b = null;
        }
        instance = null;
    }

    /**
     * setTotalTimeView(view)
     */
    public void f(TextView totalTime) {
        totalTime.setText(format(b.getDuration()));
    }

    /**
     * Shows the play position in the run-time text.
     */
    public void g(int position) {
        f.setText(format(position));
    }

    /**
     * Keeps seek bar and run time in step while playing.
     */
    @Override
    public void run() {
        if (b != null && b.isPlaying()) {
            int position = b.getCurrentPosition();
            if (c != null) {
                c.setProgress(position);
            }
            g(position);
            handler.postDelayed(this, 100);
        }
    }

    /**
     * At the end the player is back at the start, ready to play again.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        handler.removeCallbacks(this);
        showPlaying(false);
        if (c != null) {
            c.setProgress(0);
        }
        g(0);
    }

    private void showPlaying(boolean playing) {
        if (d != null) {
            d.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (e != null) {
            e.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    private static String format(int millis) {
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
