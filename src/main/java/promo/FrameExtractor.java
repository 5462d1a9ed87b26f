/*
 * Saves single video frames as JPEG files. It also holds the handler and the cancel flag that
 * FrameExtractThread shares. extractFrame returns the saved file's absolute path, or null when the
 * retriever gives no frame.
 */
package promo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.telsavel.videomaker.activity.TrimVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FrameExtractor {
    /**
     * Declared volatile so that a cancel set on another thread is seen by the extraction loop.
     */
    public volatile boolean cancelled;
    public Handler handler;

    public static String extractFrame(MediaMetadataRetriever retriever, long timeStampMs, String outputDir) {
        Bitmap frame;
        // The retriever takes microseconds, so 1500 ms becomes 1500000. OPTION_CLOSEST_SYNC
        // returns the nearest sync frame, which can lie away from the exact time.
        frame = retriever.getFrameAtTime(timeStampMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame != null) {
            // The current-time prefix keeps file names apart across runs that use the same
            // timestamp.
            String fileName = System.currentTimeMillis() + "_" + timeStampMs + ".jpeg";

            File outputFile = new File(outputDir);
            if (!outputFile.exists()) {
                // mkdir creates only the last directory level, not missing parents.
                outputFile.mkdir();
            }
            outputFile = new File(outputFile, fileName);
            // Updates the path for the thumb to be returned
            try {
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                // JPEG at quality 80 out of 100.
                frame.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String path = outputFile.getAbsolutePath();

            if (!frame.isRecycled()) {
                frame.recycle();
            }

            return path;
        }
        return null;
    }

    public FrameExtractor(TrimVideoActivity.ThumbHandler handler) {
        this.handler = handler;
    }
}
