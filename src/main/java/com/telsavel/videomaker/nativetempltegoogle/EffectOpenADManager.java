package com.telsavel.videomaker.nativetempltegoogle;

import android.app.Activity;
import android.os.Bundle;

import promo.AdManager;

/**
 * App-open ads: keeps one full-screen ad of the app-open unit loaded and shows it when the app
 * comes back to the foreground. Built once per process by StartActivity.
 */
public class EffectOpenADManager implements android.app.Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    public g7.a_2 appOpenAd;
    public int startedActivities;

    public EffectOpenADManager(Activity activity) {
        this.currentActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        load();
    }

    public final void load() {
        g7.a_2.b(currentActivity, AdManager.appOpenAdUnitId, new w6.e_2(new w6.e_2.a_2()), new g7.b_2() {
            @Override
            public void f(Object ad) {
                appOpenAd = (g7.a_2) ad;
            }
        });
    }

    /**
     * The first activity started after all were stopped means the app is back in front.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (startedActivities++ == 0 && appOpenAd != null) {
            g7.a_2 ad = appOpenAd;
            appOpenAd = null;
            ad.c(new androidx.activity.result.c_2() {
                @Override
                public void b() {
                    load();
                }

                @Override
                public void c() {
                    load();
                }
            });
            ad.e(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
