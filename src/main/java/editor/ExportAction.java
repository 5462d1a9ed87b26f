package editor;

import android.app.Activity;
import android.content.Intent;

import com.telsavel.videomaker.activity.ProcessActivity;

import promo.AdManager;

/**
 * Runs after the interstitial of a slideshow export: hands the ffmpeg command, the output path
 * and the duration to ProcessActivity and closes the editor.
 */
public final class ExportAction implements AdManager.AdCallback {
    public final Activity activity;
    public final StringBuilder command;
    public final String outputPath;
    public final long durationSec;

    public ExportAction(Activity activity, StringBuilder command, String outputPath, long durationSec) {
        this.activity = activity;
        this.command = command;
        this.outputPath = outputPath;
        this.durationSec = durationSec;
    }

    @Override
    public final void onFinished() {
        Intent intent = new Intent(activity, ProcessActivity.class);
        intent.putExtra("commandString", command.toString());
        intent.putExtra("absolutePath", outputPath);
        // ProcessActivity takes the duration in microseconds.
        intent.putExtra("duration", durationSec * 1000000);
        activity.startActivity(intent);
        activity.finish();
    }
}
