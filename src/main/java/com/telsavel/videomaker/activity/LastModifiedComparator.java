package com.telsavel.videomaker.activity;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest first by lastModified; missing files report 0; the sort is stable for equal times.
 */
public final class LastModifiedComparator implements Comparator<File> {
    @Override
    public final int compare(File file1, File file2) {
        return Long.compare(file1.lastModified(), file2.lastModified());
    }
}
