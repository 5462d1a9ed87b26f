/*
 * Turns the chosen video into a clip for editing. It empties and recreates the slideshow video
 * folder, reads the source size and builds an FFmpeg command that scales the video over a blurred
 * copy of itself at the app's output size and 25 fps. FFmpegCmd.exec then runs it, given the
 * duration in microseconds. Results reach TrimVideoEditorListener through
 * ForwardingEditorListener. TrimVideoSubscriber posts this runnable with a 2.5 s delay.
 */
package app.callbacks;

import Jni.FFmpegCmd;

import android.media.MediaMetadataRetriever;

import com.telsavel.videomaker.activity.TrimVideoActivity;
import com.telsavel.videomaker.other.Application;

import app.storage.AppPaths;

import com.telsavel.videomaker.utils.VideoUtil;

import java.io.File;
import java.io.IOException;

public final class TrimVideoProcessRunnable implements Runnable {

    public final TrimVideoSubscriber owner;
    public final String videoPath;

    public TrimVideoProcessRunnable(final TrimVideoSubscriber owner, final String videoPath) {
        this.owner = owner;
        this.videoPath = videoPath;
    }

    @Override
    public final void run() {
        TrimVideoActivity activity = owner.activity;
        // The folder is emptied on each run, so any earlier temp_video.mp4 is gone. outputPath is
        // set before FFmpeg starts so the listener can pass it on.
        File tempDir = new File(AppPaths.slideshowVideoPath);
        if (tempDir.exists()) {
            VideoUtil.deleteRecursively(tempDir);
        }
        tempDir.mkdirs();
        activity.outputPath = new File(tempDir, "temp_video.mp4").getAbsolutePath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // A missing tag makes parseInt throw before FFmpeg runs.
        int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        try {
            // release declares IOException on newer platform levels, hence the catch. It runs
            // before the command is built.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Portrait sources (width below height) are scaled to the output height and centred
        // horizontally. Others, including square ones, are scaled to the output width and centred
        // vertically. For example, with a 720x1280 output, a 1080x1920 source overlays at 720x1280
        // from x 0. Audio is mapped only if present (0:a?), and -y overwrites the output.
        String aspectRatio;
        // isSquare chooses only the display aspect ratio given to setdar. The pixel size comes
        // from Application.videoWidth and videoHeight.
        if (Application.isSquare) {
            aspectRatio = "1:1";
        } else {
            aspectRatio = "9/16";
        }
        // The video is scaled onto a blurred copy of itself that fills the output size
        String[] command = videoWidth < videoHeight
                ? new String[]{"-y", "-i", videoPath, "-filter_complex",
                new StringBuilder("[0:v]scale=").append(Application.videoWidth).append(":")
                        .append(Application.videoHeight).append(",setdar=").append(aspectRatio)
                        .append(",boxblur=luma_radius=50:chroma_radius=25:luma_power=1[bg];[0:v]scale=-1:")
                        .append(Application.videoHeight).append("[ov];[bg][ov]overlay=(W-w)/2:0[mix]").toString(),
                "-map", "[mix]", "-map", "0:a?", "-r", "25", activity.outputPath}
                : new String[]{"-y", "-i", videoPath, "-filter_complex",
                new StringBuilder("[0:v]scale=").append(Application.videoWidth).append(":")
                        .append(Application.videoHeight).append(",setdar=").append(aspectRatio)
                        .append(",boxblur=luma_radius=50:chroma_radius=25:luma_power=1[bg];[0:v]scale=")
                        .append(Application.videoWidth).append(":-1[ov];[bg][ov]overlay=0:(H-h)/2:0[mix]").toString(),
                "-map", "[mix]", "-map", "0:a?", "-r", "25", activity.outputPath};
        long duration;
        try {
            MediaMetadataRetriever durationRetriever = new MediaMetadataRetriever();
            durationRetriever.setDataSource(videoPath);
            // A fresh retriever reads the duration. Any failure, such as a missing tag, leaves 0,
            // which exec then receives.
            duration = Long.parseLong(durationRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            durationRetriever.release();
        } catch (Exception e) {
            duration = 0L;
        }
        // Integer division drops the milliseconds first: 12600 ms becomes 12 s, then 12000000
        // microseconds.
        long durationUs = duration / 1000L * 1000000L;
        TrimVideoEditorListener editorListener = new TrimVideoEditorListener(activity);
        // exec receives the command, the duration and a forwarding wrapper around a new
        // TrimVideoEditorListener for this activity.
        FFmpegCmd.exec(command, durationUs, new ForwardingEditorListener(editorListener));
    }
}
