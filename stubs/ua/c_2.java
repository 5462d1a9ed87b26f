package ua;

/*
 * Stand-in for PhotoMovie's photo data of a local file.
 */

import android.content.Context;

/**
 * One photo of a slideshow, by its file path.
 */
public class c_2 {
    public final String path;

    public c_2(Context context, String path) {
        this.path = path;
    }
}
