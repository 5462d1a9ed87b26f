/*
 * Handles FFmpeg callbacks for the trim job of TrimVideoActivity, posting each to the main thread.
 * On success the output file goes to EditVideoActivity. On failure the progress dialog closes with
 * no message, and the user stays on the trim screen.
 */
package app.callbacks;

import VideoHandle.OnEditorListener;

import android.content.Intent;

import com.telsavel.videomaker.activity.EditVideoActivity;
import com.telsavel.videomaker.activity.TrimVideoActivity;

public final class TrimVideoEditorListener implements OnEditorListener {

    public final TrimVideoActivity activity;

    public TrimVideoEditorListener(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The dialog is dismissed before the try, so it closes even if starting
                // EditVideoActivity throws. In that case outputPath is kept and the activity stays
                // open.
                activity.progressDialog.dismiss();

                try {
                    Intent intent = new Intent(activity, EditVideoActivity.class);
                    intent.putExtra("videoPath", activity.outputPath);
                    // EditVideoActivity receives the file under videoPath and the string
                    // fromeditVideo under fromactivity.
                    intent.putExtra("fromactivity", "fromeditVideo");
                    activity.startActivity(intent);
                    // EditVideoActivity now owns the trimmed file; onDestroy must not delete it.
                    activity.outputPath = null;
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public final void onFailure() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.progressDialog.dismiss();
            }
        });
    }

    @Override
    public final void onProgress(float progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Same scaling as ProcessEditorListener: 0.73 shows Processing 73 %, and values
                // outside 0 to 100 are skipped.
                int progressInt = (int)(progress * 100.0F);
                if (progressInt >= 0 && progressInt <= 100) {
                    activity.progressText.setText("Processing " + progressInt + " %");
                }

            }
        });
    }
}
