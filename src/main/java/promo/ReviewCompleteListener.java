package promo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.Date;

/**
 * Runs when the in-app review flow ends: marks the review as shown and stores the time, so the
 * share screen waits the remind interval before asking again.
 */
public final class ReviewCompleteListener implements OnCompleteListener {
    public final RateConfig config;

    public ReviewCompleteListener(RateConfig config) {
        this.config = config;
    }

    @Override
    public final void onComplete(Task task) {
        config.reviewShown = true;
        SharedPreferences.Editor editor = config.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
        editor.putLong("android_rate_remind_interval", new Date().getTime());
        editor.apply();
    }
}
