/*
 * Observer that receives the chosen video path for TrimVideoActivity and starts
 * TrimVideoProcessRunnable 2.5 s later. An error dismisses the progress dialog. Its Disposable
 * joins the activity's disposables.
 */
package app.callbacks;

import android.os.Handler;

import com.telsavel.videomaker.activity.TrimVideoActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class TrimVideoSubscriber implements Observer<String> {

    public final TrimVideoActivity activity;

    public TrimVideoSubscriber(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.disposables.add(disposable);
    }

    @Override
    public final void onNext(String videoPath) {
        // new Handler() binds to the looper of the calling thread, so onNext must arrive on a
        // thread that has a Looper, such as the main thread.
        new Handler().postDelayed(new TrimVideoProcessRunnable(this,
                videoPath), 2500L);
    }

    @Override
    public final void onComplete() {}

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        activity.progressDialog.dismiss();
    }
}
