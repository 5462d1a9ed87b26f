package com.hw.photomovie.model;

/*
 * Stand-in for PhotoMovie's SimplePhotoData (a photo of a local file).
 */

import android.content.Context;

/**
 * One photo of a slideshow, by its file path.
 */
public class SimplePhotoData {
    public final String path;

    public SimplePhotoData(Context context, String path) {
        this.path = path;
    }
}
