package com.hw.photomovie.render;

/*
 * Stand-in for PhotoMovie's GLSurfaceMovieRenderer (the off-screen OpenGL movie renderer used to
 * record, not runnable on this JVM).
 */

/**
 * The renderer a recording is drawn with, made from the preview's renderer; this stand-in draws
 * nothing, so it takes only the preview's filter.
 */
public class GLSurfaceMovieRenderer extends MovieRenderer {

    public GLSurfaceMovieRenderer(MovieRenderer previewRenderer) {
        this.filter = previewRenderer.filter;
    }
}
