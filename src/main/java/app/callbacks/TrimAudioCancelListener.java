/*
 * When the dialog is canceled, clears activity.active; TrimAudioProgressListener returns that
 * flag, so the running load is told to stop.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telsavel.videomaker.activity.TrimeAudioActivity;

public final class TrimAudioCancelListener implements DialogInterface.OnCancelListener {
    public final TrimeAudioActivity activity;

    public TrimAudioCancelListener(TrimeAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.active = false;
    }
}
