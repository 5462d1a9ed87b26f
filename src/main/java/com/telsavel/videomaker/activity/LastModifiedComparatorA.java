package com.telsavel.videomaker.activity;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest first by lastModified; the sort is stable for equal times.
 */
public final class LastModifiedComparatorA implements Comparator<File> {
    @Override
    public final int compare(File p1, File p2) {
        return Long.compare(p1.lastModified(), p2.lastModified());
    }
}
