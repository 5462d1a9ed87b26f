/*
 * Answers MediaMetadataRetriever calls under Robolectric from the machine's ffprobe and ffmpeg. A
 * setDataSource overload must run first, since it stores the path that every later call reads.
 * extractMetadata asks Device.probe for one field and turns an empty answer into null.
 * getFrameAtTime has ffmpeg write one frame as PNG to its output, then decodes those bytes into a
 * Bitmap.
 */
package device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in: MediaMetadataRetriever under Robolectric, reading a file's real duration, size and frames with
 * the machine's ffprobe and ffmpeg.
 */
@Implements(MediaMetadataRetriever.class)
public class FfmpegRetrieverShadow {
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        // Only the URI's path component is kept, so the URI is read as a file path on this
        // machine.
        this.path = uri.getPath();
    }

    @Implementation
    protected String extractMetadata(int key) {
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                String seconds = Device.probe(path, "format=duration");
                // ffprobe reports seconds as a decimal, for example "12.3456", which becomes
                // 12345.6 and rounds to "12346" milliseconds.
                return seconds.isEmpty() ? null : String.valueOf(Math.round(Double.parseDouble(seconds) * 1000));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return blankToNull(Device.probe(path, "stream=width"));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return blankToNull(Device.probe(path, "stream=height"));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                // Every file reports rotation "0", whatever the probe would say.
                return "0";
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            // The option argument is not used here. timeUs is turned into seconds for -ss, for
            // example 1500000 becomes "1.5".
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(timeUs / 1e6), "-i", path,
                    "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-").start();
            byte[] png = ffmpeg.getInputStream().readAllBytes();
            // If ffmpeg fails, it writes no bytes, and the result is null.
            return png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected void release() {
    }

    private static String blankToNull(String value) {
        return value.isEmpty() ? null : value;
    }
}
