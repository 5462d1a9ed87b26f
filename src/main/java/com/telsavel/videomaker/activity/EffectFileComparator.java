package com.telsavel.videomaker.activity;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by lastModified; missing files report 0.
 */
public final class EffectFileComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        return Long.compare(file.lastModified(), file2.lastModified());
    }
}
