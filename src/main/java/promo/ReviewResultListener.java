package promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import fa.k_2;
import fa.n_2;
import fa.o_2;

import java.util.Date;

/**
 * Runs when the review-info request finishes. It starts the review flow or saves a reminder time.
 */
public final class ReviewResultListener implements fa.a_2 {
    public final RateConfig config;
    public final Activity activity;
    public final ca.e_2 manager;

    public ReviewResultListener(RateConfig config, Activity activity, ca.e_2 manager) {
        this.config = config;
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void a(o_2 task) {
        RateConfig config = this.config;
        Activity activity = this.activity;
        ca.e_2 manager = this.manager;
        if (task.b()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.a();
            o_2 doneTask;
            if (reviewInfo.d()) {
                // Completes the task at once with a null result
                doneTask = new o_2();
                synchronized (doneTask.a) {
                    if (doneTask.c) {
                        throw new IllegalStateException("Task is already complete");
                    }
                    doneTask.c = true;
                    doneTask.d = null;
                }
                doneTask.b.b(doneTask);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // Passes the current system UI visibility so the wrapper activity can match it.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                k_2 completionSource = new k_2();
                // The receiver completes completionSource's task when the review flow returns.
                intent.putExtra("result_receiver", new ca.d_2(manager.b, completionSource));
                activity.startActivity(intent);
                doneTask = completionSource.a;
            }
            // Either branch yields a task, so ReviewCompleteListener is always attached.
            ReviewCompleteListener listener = new ReviewCompleteListener(config);
            n_2 executor = fa.e_2.a;
            doneTask.b.a(new fa.f_2(executor, listener));
            doneTask.c();
        } else {
            SharedPreferences sharedPreference = config.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.remove("android_rate_remind_interval");
            // Saves the current epoch time in milliseconds. apply() writes asynchronously.
            editor.putLong("android_rate_remind_interval", new Date().getTime());
            editor.apply();
        }
    }
}
