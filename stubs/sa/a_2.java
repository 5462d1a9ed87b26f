package sa;

/*
 * Stand-in for PhotoMovie's PhotoMovie (the movie model of its OpenGL slideshow renderer).
 */

import media.EncoderTask;

import java.util.List;

/**
 * A slideshow: its photos and one segment per photo.
 */
public class a_2 {
    /** The photos. */
    public final ua.b_2 a;
    /** The segments, one per photo in order. */
    public final List<EncoderTask> b;
    /** The renderer that draws it. */
    public ab.c_2 f;

    public a_2(ua.b_2 source, List<EncoderTask> segments) {
        this.a = source;
        this.b = segments;
    }
}
