package app.export;

/*
 * Stand-in for PhotoMovie's GLMovieRecorder (records a slideshow through OpenGL and MediaCodec,
 * not runnable on this JVM): writes the slideshow MP4 with the machine's ffmpeg.
 */

import Jni.FFmpegCmd;

import VideoHandle.OnEditorListener;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.hw.photomovie.render.GLSurfaceMovieRenderer;

import media.EncoderTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records a slideshow into an MP4 file: each photo for its segment's time, at the configured size,
 * bit rate and frame rate, through the renderer's filter, with the music when one is set.
 */
public class VideoRecorder {
    /** The renderer whose movie is recorded. */
    public GLSurfaceMovieRenderer renderer;
    /** Whether the output is configured. */
    public boolean configured;
    /** The thread the recording runs on. */
    public final HandlerThread recordThread = new HandlerThread("record");
    /** The music file, or null. */
    public String musicPath;
    /** Width, height, bit rate, frame rate and seconds between key frames. */
    public int outputWidth, outputHeight, bitRate, frameRate, iFrameInterval;
    /** The output file. */
    public String outputPath;
    /** Why the music could not be recorded, or null. */
    public Exception error;

    public VideoRecorder(Context context) {
        recordThread.start();
    }

    /**
     * Records the movie on the calling thread, telling the listener its progress on the main
     * thread, and ends the record thread.
     */
    public void save(Listener listener) throws IOException {
        recordThread.quitSafely();
        List<EncoderTask> segments = renderer.photoMovie.movieSegments;
        int width = outputWidth / 2 * 2;
        int height = outputHeight / 2 * 2;
        int total = 0;
        List<String> cmd = new ArrayList<>(Collections.singletonList("-y"));
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int n = 0; n < segments.size(); n++) {
            EncoderTask segment = segments.get(n);
            Collections.addAll(cmd, "-loop", "1", "-t", String.valueOf(segment.duration / 1000f), "-i", segment.photo.path);
            filter.append("[" + n + ":v]scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease,pad="
                    + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=" + frameRate + (renderer.filter == null ? "" : "," + renderer.filter) + "[v" + n + "];");
            concat.append("[v" + n + "]");
            total += segment.duration;
        }
        Collections.addAll(cmd, "-filter_complex", filter + concat.toString() + "concat=n=" + segments.size() + ":v=1[v]",
                "-map", "[v]");
        if (musicPath != null) {
            if (new File(musicPath).canRead()) {
                cmd.addAll(cmd.indexOf("-filter_complex"), List.of("-i", musicPath));
                Collections.addAll(cmd, "-map", segments.size() + ":a", "-c:a", "aac");
            } else {
                error = new FileNotFoundException(musicPath);
            }
        }
        Collections.addAll(cmd, "-t", String.valueOf(total / 1000f), "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-b:v", String.valueOf(bitRate), "-r", String.valueOf(frameRate), "-g", String.valueOf(frameRate * iFrameInterval), outputPath);
        final int length = total;
        Handler main = new Handler(Looper.getMainLooper());
        boolean done = FFmpegCmd.run(cmd.toArray(new String[0]), length * 1000L, new OnEditorListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onProgress(float progress) {
                main.post(() -> listener.onRecordProgress((int) (progress * length), length));
            }
        });
        if (!done) {
            throw new IOException("ffmpeg could not record " + outputPath);
        }
    }

    /**
     * Told how a recording goes.
     */
    public interface Listener {
        void onRecordProgress(int recorded, int total);
    }
}
