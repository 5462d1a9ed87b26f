package com.telsavel.videomaker.utils;

import com.googlecode.mp4parser.authoring.Track;

import java.io.File;
import java.util.Arrays;

public class VideoUtil {

    public static final int NONE;
    public static final int MEGA_JC = 1;

    static {
        NONE = 0;
        System.loadLibrary("avcore");
    }

    /**
     * Returns a sync sample's start time in seconds. With exactTime it is the first one after
     * time; otherwise it is the last one at or before it. With sync samples at 0, 2 and 4 s and
     * time 3, the result is 4 or 2.
     */
    public static double findSampleTime(Track sampleTable, double time, boolean exactTime) {
        int len = sampleTable.getSyncSamples().length;
        double[] sampleTimes = new double[len];
        double current = 0;
        long duration = 0;
        for (int i = 0; i < sampleTable.getSampleDurations().length; i++) {
            long delta = sampleTable.getSampleDurations()[i];
            // Sync sample numbers must be sorted ascending for binarySearch.
            if (Arrays.binarySearch(sampleTable.getSyncSamples(), duration + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                sampleTimes[Arrays.binarySearch(sampleTable.getSyncSamples(), duration + 1)] = current;
            }
            // For example, 1001 units at timescale 30000 add about 0.0334 s.
            current += (double) delta / (double) sampleTable.getTrackMetaData().getTimescale();
            duration++;
        }
        double lastTime = 0;
        for (double timeOfSample : sampleTimes) {
            if (timeOfSample > time) {
                if (exactTime) {
                    return timeOfSample;
                }
                return lastTime;
            } else {
                lastTime = timeOfSample;
            }
        }
        return sampleTimes[sampleTimes.length - 1];
    }


    /**
     * 删除文件夹和文件夹里面的文件
     *
     * @param pPath 要删除的文件夹的所在位置
     */
    public static void deleteRecursively(File pPath) {
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (pPath.isDirectory()) {
            final File[] files = pPath.listFiles();
            if (files != null) {
                final int n = files.length;
                for (int i = 0; i < n; i++) {
                    deleteRecursively(files[i]);
                }
            }
        }

        pPath.delete();
    }

    public static native String getBaseContext();
}
