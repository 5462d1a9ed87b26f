package ab;

/*
 * Stand-in for PhotoMovie's MovieRenderer (OpenGL, not runnable on this JVM).
 */

/**
 * Draws a movie; this stand-in only keeps the movie and the filter it is given.
 */
public class c_2 {
    /** The movie drawn. */
    public sa.a_2 a;
    /** The filter drawn over the movie (PhotoMovie's MovieFilter), as an ffmpeg filter; null for none. */
    public String filter;

    /**
     * Sets the movie to draw.
     */
    public void e(sa.a_2 movie) {
        this.a = movie;
    }

    /**
     * Sets the filter drawn over the movie.
     */
    public void setMovieFilter(String filter) {
        this.filter = filter;
    }
}
