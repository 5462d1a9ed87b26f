/*
 * Surface view that refuses to construct on devices below OpenGL ES 2.0 and swaps the filter held
 * by its public renderer, which must be assigned before setFilter or getFilter runs. The outgoing
 * filter is released through queueEvent so the release runs on the GL thread.
 */
package com.telsavel.videomaker.timmer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import filter.GlFilter;

import render.GlRenderer;

/**
 * OpenGL video view. Renders the output of a {@link GlFilter} on the screen.
 */
public class GlVideoView extends GLSurfaceView {

    public GlRenderer renderer;

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Check if the device supports OpenGL ES 2.0
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0, and
        // any 2.x or 3.x value passes.
        boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        if (!supportsEs2) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
    }

    public void setFilter(final GlFilter filter) {
        GlFilter previous = renderer.filter;
        renderer.filter = filter;
        if (previous != null) {
            queueEvent(previous::release);
        }
        renderer.isNewFilter = true;
    }

    /**
     * The currently active filter.
     */
    public GlFilter getFilter() {
        return renderer.filter;
    }


    public String getVersion() {
        return "1.1.0";
    }

}
