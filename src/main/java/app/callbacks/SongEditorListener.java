/*
 * Receives the end of the editing job started from the song screen. Both outcomes move to the UI
 * thread, clear FLAG_NOT_TOUCHABLE so the window takes touches again, set a result and finish.
 * Success returns RESULT_OK and failure RESULT_CANCELED. Progress reports are ignored.
 */
package app.callbacks;

import android.app.Activity;
import android.view.WindowManager;

import VideoHandle.OnEditorListener;

import com.telsavel.videomaker.activity.SongActivity;

public final class SongEditorListener implements OnEditorListener {
    public final SongActivity activity;

    public SongEditorListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        // runOnUiThread makes the window and finish calls work even if the editor calls back from
        // another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @Override
    public final void onFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Touch input is restored and the screen closes with RESULT_CANCELED, so the
                // editor keeps its music.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        });
    }

    @Override
    public final void onProgress(float progress) {
    }
}
