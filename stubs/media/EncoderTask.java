package media;

/*
 * Stand-in for PhotoMovie's MovieSegment (one part of a slideshow, drawn with OpenGL).
 */

/**
 * One segment of a slideshow: a photo shown for a time.
 */
public class EncoderTask {
    public final ua.c_2 photo;
    /** In milliseconds. */
    public final int duration;
    /** Told when the segment is prepared. */
    public Callback callback;

    public EncoderTask(ua.c_2 photo, int duration) {
        this.photo = photo;
        this.duration = duration;
    }

    /**
     * Prepares the segment; this stand-in has nothing to load, so it tells the callback at once.
     */
    public void n() {
        callback.onComplete();
    }

    /**
     * Told when a segment is prepared.
     */
    public interface Callback {
        void onComplete();
    }
}
