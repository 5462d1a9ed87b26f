/*
 * Runnable that does the same move as MainAdDismissListener: it starts StartActivity, cross-fades
 * and finishes MainActivity.
 */
package app.callbacks;

import android.content.Intent;

import com.telsavel.videomaker.activity.MainActivity;
import com.telsavel.videomaker.activity.StartActivity;

public final class MainExitRunnable implements Runnable {

    public final MainActivity activity;

    public MainExitRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, StartActivity.class));
        // The transition is set right after startActivity so that the fade applies to this switch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
