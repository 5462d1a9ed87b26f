/*
 * Keeps one full-screen ad loaded and shows it when the app returns to the foreground. The
 * constructor registers for activity lifecycle events and starts the first load. startedActivities
 * counts activities started but not yet stopped. The first start from zero shows the stored ad, if
 * one is ready. The ad is cleared before showing and reloaded once it is dismissed or fails to
 * show.
 */
package com.telsavel.videomaker.nativetempltegoogle;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import promo.AdManager;

/**
 * App-open ads: keeps one full-screen ad of the app-open unit loaded and shows it when the app
 * comes back to the foreground. Built once per process by StartActivity.
 */
public class EffectOpenADManager implements android.app.Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    public InterstitialAd appOpenAd;
    /**
     * Number of activities started but not yet stopped; 0 means the app is in the background.
     */
    public int startedActivities;

    public EffectOpenADManager(Activity activity) {
        // The latest started activity serves as the context for each load.
        this.currentActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        load();
    }

    public final void load() {
        InterstitialAd.load(currentActivity, AdManager.appOpenAdUnitId, new AdRequest(new AdRequest.Builder()), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                // Until a load succeeds, appOpenAd stays null and a return to the foreground shows
                // nothing.
                appOpenAd = (InterstitialAd) ad;
            }
        });
    }

    /**
     * The first activity started after all were stopped means the app is back in front.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The post-increment tests the count from before this start, so the ad is shown only on
        // the start from zero.
        if (startedActivities++ == 0 && appOpenAd != null) {
            InterstitialAd ad = appOpenAd;
            // Clearing the field first means an ad is shown only once. The next one comes from the
            // reload in the callbacks below.
            appOpenAd = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    load();
                }

                @Override
                public void onAdFailedToShowFullScreenContent() {
                    load();
                }
            });
            ad.show(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Paired with the increment in onActivityStarted.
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
