package com.hw.photomovie.render;

/*
 * Stand-in for PhotoMovie's MovieRenderer (OpenGL, not runnable on this JVM).
 */

import com.hw.photomovie.PhotoMovie;

/**
 * Draws a movie; this stand-in only keeps the movie and the filter it is given.
 */
public class MovieRenderer {
    /** The movie drawn. */
    public PhotoMovie photoMovie;
    /** The filter drawn over the movie (PhotoMovie's MovieFilter), as an ffmpeg filter; null for none. */
    public String filter;

    /**
     * Sets the movie to draw.
     */
    public void setPhotoMovie(PhotoMovie movie) {
        this.photoMovie = movie;
    }

    /**
     * Sets the filter drawn over the movie.
     */
    public void setMovieFilter(String filter) {
        this.filter = filter;
    }
}
