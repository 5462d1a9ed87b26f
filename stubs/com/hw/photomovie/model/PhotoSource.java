package com.hw.photomovie.model;

/*
 * Stand-in for PhotoMovie's PhotoSource.
 */

import java.util.List;

/**
 * The photos of a slideshow, in order.
 */
public class PhotoSource {
    public final List<SimplePhotoData> photos;

    public PhotoSource(List<SimplePhotoData> photos) {
        this.photos = photos;
    }
}
