/*
 * Extracts evenly spaced thumbnails from a video on a background thread. run opens the video with
 * MediaMetadataRetriever and computes a timestamp for each thumbnail over the span from 0 to
 * endTime. FrameExtractor writes each frame as a JPEG, and a ThumbInfo with the path and time is
 * posted to the handler as message 0. Setting the shared FrameExtractor's cancelled flag stops the
 * loop before the next frame.
 */
package promo;

import android.media.MediaMetadataRetriever;
import android.os.Message;

import com.telsavel.videomaker.activity.TrimVideoActivity;

import app.models.ThumbInfo;

import java.io.IOException;

public final class FrameExtractThread extends Thread {
    public String videoPath;
    public String outputDir;
    public long startTime;
    public long endTime;
    public int frameCount;
    public FrameExtractor frameExtractor;


    /**
     * The width and height arguments are not stored. The start time is fixed at 0.
     */
    public FrameExtractThread(int width, int height, TrimVideoActivity.ThumbHandler handler, String videoPath, String outputDir, long endTime, int frameCount) {
        this.videoPath = videoPath;
        this.outputDir = outputDir;
        this.startTime = 0L;
        this.endTime = endTime;
        this.frameCount = frameCount;
        this.frameExtractor = new FrameExtractor(handler);
    }

    @Override
    public final void run() {
        super.run();
        FrameExtractor frameExtractor = this.frameExtractor;
        String videoPath = this.videoPath;
        String outputDir = this.outputDir;
        long startTime = this.startTime;
        long endTime = this.endTime;
        int frameCount = this.frameCount;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        int lastIndex = frameCount - 1;
        // frameCount must be at least 2, because a value of 1 makes lastIndex 0 and this integer
        // division throws ArithmeticException. Example: endTime 10000 and frameCount 11 give diff
        // 1000, so frames fall at 0, 1000, and so on up to the end.
        long diff = (endTime - startTime) / lastIndex;
        long timeStamp = 0L;
        int thumbPosition = 0;

        while (thumbPosition < frameCount) {
            if (!frameExtractor.cancelled) {
                timeStamp = (long) thumbPosition * diff + startTime;
                // The last thumbnail is taken at or just before the end
                if (thumbPosition == lastIndex && diff > 1000L) {
                    timeStamp = endTime - 800L;
                } else if (thumbPosition == lastIndex) {
                    timeStamp = endTime;
                }

                ThumbInfo info = new ThumbInfo();
                // Returns null when no frame could be read, so the posted ThumbInfo then has a
                // null image.
                String thumbPath = FrameExtractor.extractFrame(retriever, timeStamp, outputDir);
                info.image = thumbPath;
                info.time = timeStamp;
                Message message = frameExtractor.handler.obtainMessage(0);
                message.obj = info;
                frameExtractor.handler.sendMessage(message);

                thumbPosition++;
            } else {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
