package com.hw.photomovie.render;

/*
 * Stand-in for PhotoMovie's GLTextureView (an OpenGL renderer, not runnable on this JVM): a plain
 * view.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view the slideshow preview is shown in; this stand-in draws nothing.
 */
public class GLTextureView extends View {

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pauses the drawing; a plain view has none to pause.
     */
    public void onPause() {
    }

    /**
     * Resumes the drawing; a plain view has none to resume.
     */
    public void onResume() {
    }
}
