/*
 * Requests in-app review info from the Play Core review service and passes the outcome to
 * ReviewResultListener on the main thread. When the service binding is absent, the task is created
 * already failed with a ReviewException. Otherwise the request runs through the service, and a
 * TaskCompletionSource supplies the task. In both cases the listener is queued on the task, and
 * flushIfComplete runs it at once if the task has already finished.
 */
package promo;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.internal.PlayCoreLogger;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfoRequest;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewServiceHelper;
import com.google.android.play.core.tasks.MainThreadExecutor;
import com.google.android.play.core.tasks.OnCompleteListenerEntry;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;
import com.google.android.play.core.tasks.TaskExecutors;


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
        // Falls back to the stored context when getApplicationContext returns null.
        Context context = appContext.getApplicationContext();
        if (context == null) {
            context = appContext;
        }
        ReviewManager manager = new ReviewManager(new ReviewServiceHelper(context));
        ReviewServiceHelper helper = manager.serviceHelper;
        PlayCoreLogger logger = ReviewServiceHelper.LOGGER;
        logger.info("requestInAppReview (%s)", helper.packageName);
        Task requestTask;
        // Without helper.service the task fails at once, so the listener still runs.
        if (helper.service == null) {
            logger.error("Play Store app is either not installed or not the official version");
            ReviewException exception = new ReviewException();
            // Fails the task at once with the exception
            requestTask = new Task();
            // The completion state is set under the task's lock, and completing the task a second
            // time throws IllegalStateException.
            synchronized (requestTask.lock) {
                if (requestTask.complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                requestTask.complete = true;
                requestTask.exception = exception;
            }
            // No listener is queued yet at this point, because the listener is added below.
            requestTask.listenerQueue.flush(requestTask);
        } else {
            TaskCompletionSource requestCompletionSource = new TaskCompletionSource();
            helper.service.execute(new ReviewInfoRequest(helper, requestCompletionSource, requestCompletionSource), requestCompletionSource);
            requestTask = requestCompletionSource.task;
        }
        // The manager goes to the listener so that a successful result can use its handler to
        // launch the review flow.
        ReviewResultListener listener = new ReviewResultListener(config, activity, manager);
        MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
        requestTask.listenerQueue.add(new OnCompleteListenerEntry(executor, listener));
        // Covers the failed branch, where the task completed before the listener was queued.
        requestTask.flushIfComplete();
    }
}
