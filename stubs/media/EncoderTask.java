package media;

/*
 * Stand-in for PhotoMovie's MovieSegment (one part of a slideshow, drawn with OpenGL).
 */

import com.hw.photomovie.model.SimplePhotoData;

/**
 * One segment of a slideshow: a photo shown for a time.
 */
public class EncoderTask {
    public final SimplePhotoData photo;
    /** In milliseconds. */
    public final int duration;
    /** Told when the segment is prepared. */
    public Callback callback;

    public EncoderTask(SimplePhotoData photo, int duration) {
        this.photo = photo;
        this.duration = duration;
    }

    /**
     * Prepares the segment; this stand-in has nothing to load, so it tells the callback at once.
     */
    public void prepare() {
        callback.onComplete();
    }

    /**
     * Told when a segment is prepared.
     */
    public interface Callback {
        void onComplete();
    }
}
