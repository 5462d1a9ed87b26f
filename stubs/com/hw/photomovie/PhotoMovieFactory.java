package com.hw.photomovie;

/*
 * Stand-in for PhotoMovie's PhotoMovieFactory.
 */

import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.model.SimplePhotoData;

import media.EncoderTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds slideshows from photos.
 */
public class PhotoMovieFactory {
    /** How long each photo is shown, in milliseconds. */
    public static final int PHOTO_TIME = 3000;

    /**
     * Makes a slideshow of the photos with the given transition type (1 to 7); this stand-in draws
     * no transitions, so each photo gets one segment.
     */
    public static PhotoMovie generatePhotoMovie(PhotoSource source, int type) {
        List<EncoderTask> segments = new ArrayList<>();
        for (SimplePhotoData photo : source.photos) {
            segments.add(new EncoderTask(photo, PHOTO_TIME));
        }
        return new PhotoMovie(source, segments);
    }
}
