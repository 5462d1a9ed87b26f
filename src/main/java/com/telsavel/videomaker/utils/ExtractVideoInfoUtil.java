/*
 * Opens a MediaMetadataRetriever on a file after rejecting null, empty or missing paths with a
 * RuntimeException, and loads the avcore native library when the class loads.
 */
package com.telsavel.videomaker.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

public class ExtractVideoInfoUtil {

    static {
        System.loadLibrary("avcore");
    }

    public MediaMetadataRetriever retriever;

    public ExtractVideoInfoUtil(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path must be not null !");
        }
        File file = new File(path);
        if (!file.exists()) {
            throw new RuntimeException("path file   not exists !");
        }
        retriever = new MediaMetadataRetriever();
        // The retriever is left open in the public field for callers to query.
        retriever.setDataSource(file.getAbsolutePath());
    }


    public static native String getContext();
}
