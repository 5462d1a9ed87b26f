/*
 * Provides an mp4parser helper that finds the sync sample start time nearest a given time, and a
 * depth-first recursive delete; loading the class also loads the avcore library.
 */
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

    public static double findSampleTime(Track track, double time, boolean exactTime) {
        int len = track.getSyncSamples().length;
        double[] sampleTimes = new double[len];
        double currentTime = 0;
        long sampleIndex = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];
            // Sync sample numbers are 1-based and searched with binarySearch, so they must be
            // sorted; the hit index is the slot that receives this sample's start time.
            if (Arrays.binarySearch(track.getSyncSamples(), sampleIndex + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                sampleTimes[Arrays.binarySearch(track.getSyncSamples(), sampleIndex + 1)] = currentTime;
            }
            // Durations are in timescale units: 3000 at timescale 90000 adds about 0.033 s.
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            sampleIndex++;
        }
        double lastTime = 0;
        // With sync times 0, 2, 4 and time 3, exactTime returns 4, otherwise 2; a time of 5 falls
        // through to 4.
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
     * Deletes a folder and the files in it.
     *
     * @param path location of the folder to delete
     */
    public static void deleteRecursively(File path) {
        if (path.isDirectory()) {
            final File[] files = path.listFiles();
            if (files != null) {
                final int n = files.length;
                for (int i = 0; i < n; i++) {
                    deleteRecursively(files[i]);
                }
            }
        }

        // Children go first because a directory must be empty for delete to succeed.
        path.delete();
    }

    public static native String getBaseContext();
}
