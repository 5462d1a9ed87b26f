package app.audio;

import Jni.FFmpegCmd;
import VideoHandle.OnEditorListener;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * An audio file seen as frames of SAMPLES_PER_FRAME samples, each with a gain for the waveform.
 * Decoding and trimming go through the app's FFmpeg (FFmpegCmd): the file is decoded once to mono
 * 16-bit PCM, and writeFile cuts a range of the original into a file whose format follows its
 * extension.
 */
public class SoundFile {
    public static final int SAMPLES_PER_FRAME = 1024;
    public static final String[] EXTENSIONS = {"mp3", "wav", "aac", "m4a", "ogg", "3gp", "3gpp", "amr", "flac"};

    public File inputFile;
    public int sampleRate;
    public int numFrames;
    public int[] frameGains;

    public interface ProgressListener {
        /**
         * fractionComplete runs from 0 to 1; returning false stops the decoding.
         */
        boolean onProgress(double fractionComplete);
    }

    /**
     * Decodes the file; null when its extension is not an audio type this reads.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        String name = file.getName().toLowerCase(Locale.US);
        boolean supported = false;
        for (String extension : EXTENSIONS) {
            supported |= name.endsWith("." + extension);
        }
        if (!supported) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.inputFile = file;
        File pcm = File.createTempFile("sound", ".wav");
        try {
            if (!ffmpeg(new String[]{"-y", "-i", path, "-vn", "-ac", "1", "-c:a", "pcm_s16le", "-f", "wav", pcm.getAbsolutePath()})) {
                throw new IOException("Cannot decode " + path);
            }
            soundFile.readGains(pcm, listener);
        } finally {
            pcm.delete();
        }
        return soundFile;
    }

    /**
     * Reads the WAV header for the sample rate, then one RMS gain per frame of its samples.
     */
    private void readGains(File wav, ProgressListener listener) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(wav)))) {
            in.skipBytes(12);
            long header = 12;
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                header += 8;
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if (chunk.equals("data")) {
                    break;
                }
                if (chunk.equals("fmt ")) {
                    in.skipBytes(4);
                    sampleRate = Integer.reverseBytes(in.readInt());
                    in.skipBytes(size - 8 + (size & 1));
                } else {
                    in.skipBytes(size + (size & 1));
                }
                header += size + (size & 1);
            }
            long samples = (wav.length() - header) / 2;
            numFrames = (int) ((samples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME);
            frameGains = new int[numFrames];
            for (int frame = 0; frame < numFrames; frame++) {
                double sum = 0;
                int count = 0;
                try {
                    for (; count < SAMPLES_PER_FRAME; count++) {
                        short sample = Short.reverseBytes(in.readShort());
                        sum += (double) sample * sample;
                    }
                } catch (EOFException e) {
                    // the last frame may be short
                }
                frameGains[frame] = count == 0 ? 0 : (int) Math.sqrt(sum / count);
                if (frame % 100 == 0 && !listener.onProgress((double) frame / numFrames)) {
                    return;
                }
            }
        }
    }

    /**
     * Writes numFrames frames from startFrame of the original file into out.
     */
    public void writeFile(File out, int startFrame, int numFrames) throws IOException {
        String start = String.format(Locale.US, "%.3f", startFrame * (double) SAMPLES_PER_FRAME / sampleRate);
        String length = String.format(Locale.US, "%.3f", numFrames * (double) SAMPLES_PER_FRAME / sampleRate);
        if (!ffmpeg(new String[]{"-y", "-ss", start, "-i", inputFile.getAbsolutePath(), "-t", length, "-vn", out.getAbsolutePath()})) {
            throw new IOException("Cannot write " + out);
        }
    }

    /**
     * Byte offset of a frame in the original file: -1, unknown, since frames are counted in the
     * decoded samples.
     */
    public int getFrameOffset(int frame) {
        return -1;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    /**
     * Runs one ffmpeg command through FFmpegCmd and waits for its end; true on success.
     */
    private static boolean ffmpeg(String[] command) throws IOException {
        final boolean[] success = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        FFmpegCmd.exec(command, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                success[0] = true;
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        return success[0];
    }
}
