package com.hw.photomovie;

/*
 * Stand-in for PhotoMovie's PhotoMoviePlayer (plays a slideshow through its OpenGL renderer, not
 * runnable on this JVM): keeps the movie, music, loop and state and tells its listeners.
 */

import android.content.Context;
import android.net.Uri;

import com.hw.photomovie.render.MovieRenderer;

/**
 * Plays a slideshow in a preview; this stand-in shows nothing and plays no sound.
 */
public class PhotoMoviePlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;

    /** The state, one of the STATE_ values. */
    public int state = STATE_IDLE;
    /** The movie played. */
    public PhotoMovie movie;
    /** The renderer the movie is drawn with. */
    public MovieRenderer movieRenderer;
    /** Told when the movie starts, pauses, resumes and moves. */
    public MovieListener movieListener;
    /** Told when the movie is prepared. */
    public OnPreparedListener onPreparedListener;
    /** Whether the movie starts over at its end. */
    public boolean loop;
    public Uri music;

    public PhotoMoviePlayer(Context context) {
    }

    /**
     * Sets the movie to play and hands it to the renderer.
     */
    public void setDataSource(PhotoMovie movie) {
        this.movie = movie;
        if (movieRenderer != null) {
            movie.movieRenderer = movieRenderer;
            movieRenderer.setPhotoMovie(movie);
        }
    }

    /**
     * Sets the music played with the movie.
     */
    public void setMusic(Context context, Uri uri) {
        this.music = uri;
    }

    /**
     * Prepares the movie; a movie without photos is an error.
     */
    public void prepare() {
        if (movie.movieSegments.isEmpty()) {
            state = STATE_ERROR;
            onPreparedListener.onError(this);
            return;
        }
        state = STATE_PREPARING;
        onPreparedListener.onPreparing(this, 1f);
        state = STATE_PREPARED;
        onPreparedListener.onPrepared(this, movie.movieSegments.size(), movie.movieSegments.size());
    }

    /**
     * Starts a prepared movie, or resumes a paused one.
     */
    public void start() {
        if (state == STATE_PAUSED) {
            state = STATE_STARTED;
            movieListener.onMovieResumed();
        } else if (state == STATE_PREPARED) {
            state = STATE_STARTED;
            movieListener.onMovieStarted();
        }
    }

    /**
     * Pauses a playing movie.
     */
    public void pause() {
        if (state == STATE_STARTED) {
            state = STATE_PAUSED;
            movieListener.onMoviedPaused();
        }
    }

    /**
     * Moves to the given time of the movie, in milliseconds.
     */
    public void seekTo(int time) {
        movieListener.onMovieUpdate(time);
    }

    /**
     * Told how preparing a movie goes.
     */
    public interface OnPreparedListener {
        void onPreparing(PhotoMoviePlayer player, float progress);

        void onPrepared(PhotoMoviePlayer player, int prepared, int total);

        void onError(PhotoMoviePlayer player);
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
