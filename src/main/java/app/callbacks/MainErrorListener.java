package app.callbacks;

import com.telsavel.videomaker.activity.MainActivity;

/**
 * Error callback passed to MainAdRequest. Any failure goes to onRequestFailed; the error itself is
 * not inspected.
 */
public final class MainErrorListener implements t2.p.a_2 {

    public final MainActivity activity;

    public MainErrorListener(final MainActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public final void a(final t2.t_2 error) {
        MainActivity activity = this.activity;
        activity.onRequestFailed();
    }
}
