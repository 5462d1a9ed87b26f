package ab;

/*
 * Stand-in for PhotoMovie's off-screen OpenGL movie renderer used to record (not runnable on this
 * JVM).
 */

/**
 * The renderer a recording is drawn with, made from the preview's renderer; this stand-in draws
 * nothing, so it takes only the preview's filter.
 */
public class b_2 extends c_2 {

    public b_2(c_2 previewRenderer) {
        this.filter = previewRenderer.filter;
    }
}
