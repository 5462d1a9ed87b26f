package com.telsavel.videomaker.activity;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts oldest first by last-modified time; missing files report 0.
 */
public final class StickerFileComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((File) obj).lastModified(), ((File) obj2).lastModified());
    }
}
