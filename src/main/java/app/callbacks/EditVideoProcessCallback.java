/*
 * When the ad step finishes, passes the built command, output path and scaled duration to
 * ProcessActivity and closes the video-edit screen.
 */
package app.callbacks;

import android.content.Intent;

import com.telsavel.videomaker.activity.EditVideoActivity;
import com.telsavel.videomaker.activity.ProcessActivity;

import promo.AdManager;

public final class EditVideoProcessCallback implements AdManager.AdCallback {
    public final EditVideoActivity activity;
    public final StringBuilder commandBuilder;
    public final String absolutePath;
    public final long duration;

    public EditVideoProcessCallback(EditVideoActivity activity, StringBuilder commandBuilder, String absolutePath, long duration) {
        this.activity = activity;
        this.commandBuilder = commandBuilder;
        this.absolutePath = absolutePath;
        this.duration = duration;
    }

    @Override
    public final void onFinished() {
        Intent nextIntent = new Intent(activity, ProcessActivity.class);
        // The builder is turned into a string only now, so all appends made before this callback
        // are included.
        nextIntent.putExtra("commandString", commandBuilder.toString());
        nextIntent.putExtra("absolutePath", absolutePath);
        // The duration is multiplied by 1,000,000 before it is sent; for example, 5 becomes
        // 5,000,000, held in a long.
        nextIntent.putExtra("duration", duration * 1000000);
        activity.startActivity(nextIntent);
        // Finishing after the start keeps the editor off the back stack.
        activity.finish();
    }
}
