package d3;

/*
 * Stand-in for PhotoMovie's PhotoMovieFactory.
 */

import media.EncoderTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds slideshows from photos.
 */
public class c_2 {
    /** How long each photo is shown, in milliseconds. */
    public static final int PHOTO_TIME = 3000;

    /**
     * Makes a slideshow of the photos with the given transition type (1 to 7); this stand-in draws
     * no transitions, so each photo gets one segment.
     */
    public static sa.a_2 m(ua.b_2 source, int type) {
        List<EncoderTask> segments = new ArrayList<>();
        for (ua.c_2 photo : source.photos) {
            segments.add(new EncoderTask(photo, PHOTO_TIME));
        }
        return new sa.a_2(source, segments);
    }
}
