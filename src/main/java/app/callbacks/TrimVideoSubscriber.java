package app.callbacks;

import android.os.Handler;

import com.telsavel.videomaker.activity.TrimVideoActivity;

public final class TrimVideoSubscriber implements ac.d_2 {

    public final TrimVideoActivity activity;

    public TrimVideoSubscriber(final TrimVideoActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public final void c(cc.b_2 d) {
        // The subscription is registered with the activity's disposables.
        activity.disposables.c(d);
    }

    @Override
    public final void d(Object value) {
        // new Handler() uses the calling thread's Looper; processing starts 2.5 seconds later.
        String videoPath = (String) value;
        new Handler().postDelayed(new TrimVideoProcessRunnable(this,
                videoPath), 2500L);
    }

    @Override
    public final void a() {}

    @Override
    public final void onError(Throwable e) {
        // Only an error dismisses the progress dialog here; completion does nothing.
        e.printStackTrace();
        e.toString();
        activity.progressDialog.dismiss();
    }
}
