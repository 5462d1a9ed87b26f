package sa;

/*
 * Stand-in for PhotoMovie's PhotoMoviePlayer (plays a slideshow through its OpenGL renderer, not
 * runnable on this JVM): keeps the movie, music, loop and state and tells its listeners.
 */

import android.content.Context;
import android.net.Uri;

/**
 * Plays a slideshow in a preview; this stand-in shows nothing and plays no sound.
 */
public class f_2 {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;

    /** The state, one of the STATE_ values. */
    public int a = STATE_IDLE;
    /** The movie played. */
    public a_2 b;
    /** The renderer the movie is drawn with. */
    public ab.c_2 c;
    /** Told when the movie starts, pauses, resumes and moves. */
    public MovieListener e;
    /** Told when the movie is prepared. */
    public OnPreparedListener g;
    /** Whether the movie starts over at its end. */
    public boolean h;
    public Uri music;

    public f_2(Context context) {
    }

    /**
     * Sets the movie to play and hands it to the renderer.
     */
    public void k(a_2 movie) {
        this.b = movie;
        if (c != null) {
            movie.f = c;
            c.e(movie);
        }
    }

    /**
     * Sets the music played with the movie.
     */
    public void l(Context context, Uri uri) {
        this.music = uri;
    }

    /**
     * Prepares the movie; a movie without photos is an error.
     */
    public void i() {
        if (b.b.isEmpty()) {
            a = STATE_ERROR;
            g.onError(this);
            return;
        }
        a = STATE_PREPARING;
        g.onPreparing(this, 1f);
        a = STATE_PREPARED;
        g.onPrepared(this, b.b.size(), b.b.size());
    }

    /**
     * Starts a prepared movie, or resumes a paused one.
     */
    public void n() {
        if (a == STATE_PAUSED) {
            a = STATE_STARTED;
            e.onMovieResumed();
        } else if (a == STATE_PREPARED) {
            a = STATE_STARTED;
            e.onMovieStarted();
        }
    }

    /**
     * Pauses a playing movie.
     */
    public void h() {
        if (a == STATE_STARTED) {
            a = STATE_PAUSED;
            e.onMoviedPaused();
        }
    }

    /**
     * Moves to the given time of the movie, in milliseconds.
     */
    public void c(int time) {
        e.onMovieUpdate(time);
    }

    /**
     * Told how preparing a movie goes.
     */
    public interface OnPreparedListener {
        void onPreparing(f_2 player, float progress);

        void onPrepared(f_2 player, int prepared, int total);

        void onError(f_2 player);
    }

    /**
     * Told when the movie starts, pauses, resumes and moves.
     */
    public interface MovieListener {
        void onMovieUpdate(int elapsedTime);

        void onMovieStarted();

        void onMoviedPaused();

        void onMovieResumed();
    }
}
