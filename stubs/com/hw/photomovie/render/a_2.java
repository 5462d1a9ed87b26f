package com.hw.photomovie.render;

/*
 * Stand-in for PhotoMovie's renderer into a GLTextureView (OpenGL, not runnable on this JVM).
 */

/**
 * The preview renderer over a GLTextureView; this stand-in only keeps its movie.
 */
public class a_2 extends ab.c_2 {

    public a_2(GLTextureView view) {
    }
}
