package ab;

/*
 * Stand-in for PhotoMovie's MovieRenderer (OpenGL, not runnable on this JVM).
 */

/**
 * Draws a movie; this stand-in only keeps the movie it is given.
 */
public class c_2 {
    /** The movie drawn. */
    public sa.a_2 a;

    /**
     * Sets the movie to draw.
     */
    public void e(sa.a_2 movie) {
        this.a = movie;
    }
}
