package promo;

import android.app.Activity;
import android.content.Context;

import e8.uj0;

import fa.k_2;
import fa.n_2;
import fa.o_2;

/**
 * Requests review info and passes the finished task to ReviewResultListener.
 */
public final class ReviewRequestTask implements Runnable {
    public final RateConfig config;
    public final Activity activity;

    public ReviewRequestTask(RateConfig config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RateConfig config = this.config;
        Activity activity = this.activity;
        Context appContext = config.context;
        // Falls back to the given context when getApplicationContext() returns null.
        Context context = appContext.getApplicationContext();
        if (context == null) {
            context = appContext;
        }
        ca.e_2 manager = new ca.e_2(new ca.i_2(context));
        ca.i_2 helper = manager.a;
        uj0 logger = ca.i_2.c;
        logger.f("requestInAppReview (%s)", helper.b);
        o_2 requestTask;
        // Without helper.a the task fails at once, so the listener still runs.
        if (helper.a == null) {
            logger.c("Play Store app is either not installed or not the official version");
            ca.a_2 exception = new ca.a_2();
            // Fails the task at once with the exception
            requestTask = new o_2();
            // The task was just created, so the already-complete check cannot throw.
            synchronized (requestTask.a) {
                if (requestTask.c) {
                    throw new IllegalStateException("Task is already complete");
                }
                requestTask.c = true;
                requestTask.e = exception;
            }
            requestTask.b.b(requestTask);
        } else {
            k_2 requestCompletionSource = new k_2();
            helper.a.b(new ca.g_2(helper, requestCompletionSource, requestCompletionSource), requestCompletionSource);
            requestTask = requestCompletionSource.a;
        }
        ReviewResultListener listener = new ReviewResultListener(config, activity, manager);
        n_2 executor = fa.e_2.a;
        requestTask.b.a(new fa.f_2(executor, listener));
        requestTask.c();
    }
}
