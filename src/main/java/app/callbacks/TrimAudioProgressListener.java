/*
 * SoundFile progress listener that updates the loading dialog at most about every 100 ms. It
 * returns activity.active, so clearing that flag stops the operation.
 */
package app.callbacks;

import android.app.ProgressDialog;

import app.audio.SoundFile;
import com.telsavel.videomaker.activity.TrimeAudioActivity;

public final class TrimAudioProgressListener implements SoundFile.ProgressListener {

    public final TrimeAudioActivity activity;

    public TrimAudioProgressListener(TrimeAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onProgress(double totalProgress) {
        long now = System.currentTimeMillis();
        // activity.startTime is reused here as the time of the last dialog update.
        if (now - activity.startTime > 100L) {
            ProgressDialog dialog = activity.loadingDialog;
            // For example, a dialog max of 100 and progress 0.42 sets 42.
            dialog.setProgress((int) (dialog.getMax() * totalProgress));
            activity.startTime = now;
        }

        return activity.active;
    }
}
