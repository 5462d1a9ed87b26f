package ua;

/*
 * Stand-in for PhotoMovie's PhotoSource.
 */

import java.util.List;

/**
 * The photos of a slideshow, in order.
 */
public class b_2 {
    public final List<c_2> photos;

    public b_2(List<c_2> photos) {
        this.photos = photos;
    }
}
