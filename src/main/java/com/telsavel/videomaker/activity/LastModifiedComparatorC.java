package com.telsavel.videomaker.activity;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest first by lastModified; used to order stickers within a category.
 */
public final class LastModifiedComparatorC implements Comparator<File> {
    @Override
    public final int compare(File p1, File p2) {
        return Long.compare(p1.lastModified(), p2.lastModified());
    }
}
