/*
 * Decodes the trim screen's audio file off the UI thread, reporting progress to the given
 * listener, then posts one runnable to the activity's handler to apply the result. That runnable
 * checks the activity's active flag before touching any view, then dismisses loadingDialog. It
 * either shows the play error, or stores the SoundFile and sets the start, end and seek-bar range
 * from the waveform's current zoom level.
 */
package app.callbacks;

import app.audio.SoundFile;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.TrimeAudioActivity;
import com.telsavel.videomaker.music.WaveformView;

/**
 * Decodes the activity's audio file into its SoundFile, then, on the activity's handler, shows the
 * waveform with the whole file selected. A cancelled load closes the screen.
 */
public final class SoundFileDecodeThread extends Thread {
    public final TrimeAudioActivity activity;
    public final TrimAudioProgressListener listener;

    public SoundFileDecodeThread(TrimeAudioActivity activity, TrimAudioProgressListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        SoundFile soundFile;
        Exception error = null;
        try {
            soundFile = SoundFile.create(activity.audioFile.getAbsolutePath(), listener);
        } catch (Exception e) {
            soundFile = null;
            error = e;
        }
        // Copied into final locals because the anonymous runnable can capture only effectively
        // final variables, and soundFile is assigned in two branches.
        final SoundFile loaded = soundFile;
        final Exception failure = error;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // The decode can outlast the screen. When active is false, the result is dropped
                // and the activity is finished without updating any view.
                if (!activity.active) {
                    activity.finish();
                    return;
                }
                activity.loadingDialog.dismiss();
                // A null result covers both a thrown exception and a create call that returns
                // null; in the second case failure is null as well.
                if (loaded == null) {
                    activity.showErrorDialog(R.string.play_error, failure);
                } else {
                    activity.soundFile = loaded;
                    WaveformView waveform = activity.waveform;
                    waveform.setSoundFile(loaded);
                    waveform.density = activity.density;
                    // maxOffset is the whole file's length at the current zoom, in the waveform's
                    // pixel units. The selection spans 0 to maxOffset, and pixelsToMillisecs
                    // converts that to the seek bar's maximum.
                    activity.maxOffset = waveform.zoomLengths[waveform.zoomLevel];
                    activity.startPosition = 0;
                    activity.endPosition = activity.maxOffset;
                    activity.seekBar.setMax(waveform.pixelsToMillisecs(activity.maxOffset));
                    activity.updateDisplay();
                }
            }
        });
    }
}
