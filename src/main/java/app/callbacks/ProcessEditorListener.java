/*
 * Receives FFmpeg callbacks for ProcessActivity and runs each UI step through runOnUiThread.
 * Progress is shown as a whole percent. Success opens ShareActivity with the output path and
 * deletes three working directories. Failure deletes the output file and closes the screen.
 */
package app.callbacks;

import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.widget.Toast;

import com.telsavel.videomaker.activity.ProcessActivity;
import com.telsavel.videomaker.activity.ShareActivity;

import app.storage.AppPaths;

import com.telsavel.videomaker.utils.VideoUtil;

import java.io.File;

public final class ProcessEditorListener implements OnEditorListener {

    public final ProcessActivity activity;

    public ProcessEditorListener(final ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(float progress) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The cast truncates, so 0.456 shows as 45. Values outside 0 to 100 leave the
                // previous text on screen.
                int progressInt = (int)(progress * 100.0F);
                if(progressInt >= 0 && progressInt <= 100) {
                    activity.progressText.setText("Processing " + progressInt + " %");
                }
            }
        });
    }

    @Override
    public final void onSuccess() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent(activity, ShareActivity.class);
                // ShareActivity receives the output path under absolutePath and true under
                // isStart.
                intent.putExtra("absolutePath",activity.absolutePath);
                intent.putExtra("isStart", true);
                activity.startActivity(intent);
                activity.finish();
                // The deletions run after startActivity and finish, on the main thread. The file
                // at absolutePath survives only if it lies outside these three directories.
                VideoUtil.deleteRecursively(new File(AppPaths.TEMPDIR));
                VideoUtil.deleteRecursively(new File(AppPaths.slideshowImagePath));
                VideoUtil.deleteRecursively(new File(AppPaths.slideshowVideoPath));
            }
        });
    }

    @Override
    public final void onFailure() {
        // A failure is told, the half-written output removed and the screen closed, since its
        // back key does nothing. The working directories stay for the screens below.
        this.activity.runOnUiThread(
                () -> {
                    Toast.makeText(activity, "Error , Please try Again", Toast.LENGTH_SHORT).show();
                    // The result of delete is ignored, so an output file that was never written
                    // causes no error.
                    new File(activity.absolutePath).delete();
                    activity.finish();
                }
        );
    }

}
