package com.hw.photomovie;

/*
 * Stand-in for PhotoMovie's PhotoMovie (the movie model of its OpenGL slideshow renderer).
 */

import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.render.MovieRenderer;

import media.EncoderTask;

import java.util.List;

/**
 * A slideshow: its photos and one segment per photo.
 */
public class PhotoMovie {
    /** The photos. */
    public final PhotoSource photoSource;
    /** The segments, one per photo in order. */
    public final List<EncoderTask> movieSegments;
    /** The renderer that draws it. */
    public MovieRenderer movieRenderer;

    public PhotoMovie(PhotoSource source, List<EncoderTask> segments) {
        this.photoSource = source;
        this.movieSegments = segments;
    }
}
