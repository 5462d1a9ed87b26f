package com.telsavel.videomaker.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.audio.SoundFile;

/**
 * Waveform of the audio trimmer, drawn from the sound file's frame gains. The owner scrolls it
 * with offset, sets the selection (selectionStart..selectionEnd) and the playback cursor, all in
 * pixels at the current zoom level, and converts between pixels, frames, seconds and milliseconds
 * with the methods below.
 */
public class WaveformView extends View {
    /** Zoom levels in pixels per frame. */
    public static final double[] ZOOM_FACTORS = {1.0, 2.0, 4.0};

    public boolean initialized;
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    public float density;
    public int[] cachedHeights;
    public Paint timecodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int[] zoomLengths;
    public int zoomLevel;
    public int playbackPos = -1;
    public double[] frameHeights;
    public int sampleRate;
    public int samplesPerFrame;
    public WaveformListener listener;
    public final Paint selectedPaint = new Paint();
    public final Paint unselectedPaint = new Paint();
    public final Paint playbackPaint = new Paint();

    /** Receiver of the waveform's events. */
    public interface WaveformListener {
        /** The waveform was drawn: the owner moves its display on by a frame. */
        void waveformDraw();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        selectedPaint.setColor(Color.WHITE);
        unselectedPaint.setColor(Color.GRAY);
        playbackPaint.setColor(Color.RED);
        timecodePaint.setColor(Color.WHITE);
        timecodePaint.setTextSize(12 * density);
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /** Takes the frame gains of the file, smoothed over three frames and scaled to 0..1. */
    public void setSoundFile(SoundFile soundFile) {
        int[] gains = soundFile.getFrameGains();
        int frames = soundFile.getNumFrames();
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        frameHeights = new double[frames];
        double max = 1;
        for (int i = 0; i < frames; i++) {
            frameHeights[i] = (gains[Math.max(0, i - 1)] + gains[i] + gains[Math.min(frames - 1, i + 1)]) / 3.0;
            max = Math.max(max, frameHeights[i]);
        }
        for (int i = 0; i < frames; i++) {
            frameHeights[i] /= max;
        }
        zoomLengths = new int[ZOOM_FACTORS.length];
        for (int i = 0; i < ZOOM_FACTORS.length; i++) {
            zoomLengths[i] = (int) (frames * ZOOM_FACTORS[i]);
        }
        cachedHeights = null;
        initialized = true;
        invalidate();
    }

    /** Sets the playback cursor in pixels; -1 hides it. */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) samplesPerFrame / (sampleRate * ZOOM_FACTORS[zoomLevel]);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    /**
     * The first pixel that starts at or after the time, so that a whole second typed or saved comes back whole
     * from pixelsToSeconds (the trimmer floors the selection to whole seconds).
     */
    public int secondsToPixels(double seconds) {
        return (int) Math.ceil(seconds * sampleRate * ZOOM_FACTORS[zoomLevel] / samplesPerFrame - 1e-6);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        if (listener != null) {
            listener.waveformDraw();
        }
        int length = zoomLengths[zoomLevel];
        int middle = getMeasuredHeight() / 2;
        if (cachedHeights == null) {
            cachedHeights = new int[length];
            for (int x = 0; x < length; x++) {
                cachedHeights[x] = (int) (frameHeights[(int) (x / ZOOM_FACTORS[zoomLevel])] * (middle - 1));
            }
        }
        int width = Math.min(getMeasuredWidth(), length - offset);
        for (int i = 0; i < width; i++) {
            int x = offset + i;
            if (x < 0) {
                continue;
            }
            Paint paint = x >= selectionStart && x < selectionEnd ? selectedPaint : unselectedPaint;
            canvas.drawLine(i, middle - cachedHeights[x], i, middle + 1 + cachedHeights[x], paint);
            if (x == playbackPos) {
                canvas.drawLine(i, 0, i, getMeasuredHeight(), playbackPaint);
            }
        }
        // A time label at least 50 dp apart: every 1, 2, 4 ... seconds.
        int step = 1;
        while (secondsToPixels(step) < 50 * density && step < 3600) {
            step *= 2;
        }
        for (int second = (int) pixelsToSeconds(offset) / step * step; ; second += step) {
            int x = secondsToPixels(second) - offset;
            if (x > getMeasuredWidth() || secondsToPixels(second) > length) {
                break;
            }
            if (x >= 0) {
                canvas.drawText(String.format("%d:%02d", second / 60, second % 60), x, timecodePaint.getTextSize(), timecodePaint);
            }
        }
    }
}
