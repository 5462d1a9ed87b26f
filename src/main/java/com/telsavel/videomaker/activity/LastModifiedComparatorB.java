package com.telsavel.videomaker.activity;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest first by lastModified; used to order sticker categories.
 */
public final class LastModifiedComparatorB implements Comparator<File> {
    @Override
    public final int compare(File p1, File p2) {
        return Long.compare(p1.lastModified(), p2.lastModified());
    }
}
