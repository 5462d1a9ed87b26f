package com.hw.photomovie.render;

/*
 * Stand-in for PhotoMovie's GLTextureMovieRender (its renderer into a GLTextureView; OpenGL, not runnable on this JVM).
 */

/**
 * The preview renderer over a GLTextureView; this stand-in only keeps its movie.
 */
public class GLTextureMovieRender extends MovieRenderer {

    public GLTextureMovieRender(GLTextureView view) {
    }
}
