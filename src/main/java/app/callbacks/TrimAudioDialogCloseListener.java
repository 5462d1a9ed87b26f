/*
 * Dialog button handler that finishes the trim-audio activity; which button was pressed is
 * ignored.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telsavel.videomaker.activity.TrimeAudioActivity;

public final class TrimAudioDialogCloseListener implements DialogInterface.OnClickListener {

    public final TrimeAudioActivity activity;

    public TrimAudioDialogCloseListener(TrimeAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
