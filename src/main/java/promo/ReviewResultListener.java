/*
 * Handles the result of the review-info request. On success it gets a task in one of two ways. If
 * the info is a no-op, it creates a task that is already complete. Otherwise it launches the Play
 * Core dialog wrapper activity with the review's pending intent and a result receiver whose
 * completion source supplies the task. ReviewCompleteListener is then queued on that task on the
 * main thread. On failure it saves the current time under android_rate_remind_interval in the
 * android_rate_pref_file preferences.
 */
package promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewResultReceiver;
import com.google.android.play.core.tasks.MainThreadExecutor;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnCompleteListenerEntry;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;
import com.google.android.play.core.tasks.TaskExecutors;


import java.util.Date;

public final class ReviewResultListener implements OnCompleteListener {
    public final RateConfig config;
    public final Activity activity;
    public final ReviewManager manager;

    public ReviewResultListener(RateConfig config, Activity activity, ReviewManager manager) {
        this.config = config;
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onComplete(Task task) {
        RateConfig config = this.config;
        Activity activity = this.activity;
        ReviewManager manager = this.manager;
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful has returned true.
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task doneTask;
            if (reviewInfo.isNoOp()) {
                // Completes the task at once with a null result
                doneTask = new Task();
                // Completed under the task's lock, and a second completion would throw
                // IllegalStateException.
                synchronized (doneTask.lock) {
                    if (doneTask.complete) {
                        throw new IllegalStateException("Task is already complete");
                    }
                    doneTask.complete = true;
                    doneTask.result = null;
                }
                doneTask.listenerQueue.flush(doneTask);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.getPendingIntent());
                // Passes the caller's current system UI visibility flags on to the wrapper
                // activity.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource completionSource = new TaskCompletionSource();
                intent.putExtra("result_receiver", new ReviewResultReceiver(manager.handler, completionSource));
                activity.startActivity(intent);
                // doneTask is the source's task, so it finishes only when the receiver completes
                // the source.
                doneTask = completionSource.task;
            }
            ReviewCompleteListener listener = new ReviewCompleteListener(config);
            MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
            doneTask.listenerQueue.add(new OnCompleteListenerEntry(executor, listener));
            // Runs the listener at once if doneTask has already finished, as it has in the no-op
            // case.
            doneTask.flushIfComplete();
        } else {
            SharedPreferences sharedPreference = config.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.remove("android_rate_remind_interval");
            // Date().getTime() is epoch milliseconds, so the stored value is the moment of the
            // failure.
            editor.putLong("android_rate_remind_interval", new Date().getTime());
            editor.apply();
        }
    }
}
