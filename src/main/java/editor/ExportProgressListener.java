/*
 * Turns each recording progress report from VideoRecorder into a whole-number percentage on the
 * circular bar. The constructor stores the controller, output file, activity, recorder and bar so
 * they can be read once the recording is saved.
 */
package editor;

import android.app.Activity;
import android.content.Context;

import app.export.VideoRecorder;

import com.telsavel.videomaker.other.CircleProgressBar;

import java.io.File;

/**
 * Follows the recording of a slideshow on the progress bar; app.export.MergeTask reads its fields
 * once the recording is saved.
 */
public final class ExportProgressListener implements VideoRecorder.Listener {
    public final ExportController recordController;
    public final File outputFile;
    public final Activity activity;
    public final VideoRecorder audioRecorder;
    public final CircleProgressBar progressBar;

    public ExportProgressListener(ExportController recordController, File outputFile, Activity activity,
                                  VideoRecorder audioRecorder, Context context, CircleProgressBar progressBar) {
        this.recordController = recordController;
        this.outputFile = outputFile;
        this.activity = activity;
        this.audioRecorder = audioRecorder;
        this.progressBar = progressBar;
    }

    @Override
    public final void onRecordProgress(int recorded, int total) {
        // Multiplying before dividing keeps integer precision. Example: 45 of 180 gives 4500 / 180
        // = 25.
        progressBar.setProgress(recorded * 100 / total);
    }
}
