/*
 * Keeps one lazily created AdManager that holds the current interstitial ad and shows it on
 * request. showInterstitial stores the caller's callback, then either shows the loaded ad with a
 * FullScreenCallback attached or, when none is loaded, calls the callback right away. When the ad
 * is shown the field is cleared. After dismissal the listener runs and a new load is posted for a
 * minute later, and its AdLoadCallback fills the field again. A failed show only runs the
 * listener.
 */
package promo;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdManager {
    /**
     * Set by getInstance on its first call and returned by every later call.
     */
    public static AdManager instance;
    public static boolean initialized;
    /**
     * Written by AdLoadCallback after each load, cleared when an ad is shown, and read by
     * showInterstitial.
     */
    public InterstitialAd interstitialAd;
    public AdCallback listener;


    // Ad provider constants
    public static String adProvider = "google";
    public static String nonPersonalizedFlag = "false";
    public static String personalizedFlag = "true";
    public static String underageFlag = "false";
    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    public static String nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110";
    public static String appOpenAdUnitId = "ca-app-pub-3940256099942544/3419835294";

    /**
     * Called once the ad flow ends: after dismissal, after a failed show, or at once when no ad is
     * loaded.
     */
    public interface AdCallback {
        void onFinished();
    }

    /**
     * Built for each show, so it keeps the Activity that showed the ad and uses it for the next
     * load.
     */
    private static final class FullScreenCallback extends FullScreenContentCallback {
        private final AdManager adManager;
        private final Activity activity;

        private FullScreenCallback(AdManager adManager, Activity activity) {
            this.adManager = adManager;
            this.activity = activity;
        }

        // Notifies the listener and loads a new ad a minute later
        @Override
        public final void onAdDismissedFullScreenContent() {
            AdCallback listener = this.adManager.listener;
            if (listener != null) {
                listener.onFinished();
            }
            // new Handler() uses the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread.
            // 60000 ms, so the next ad starts loading one minute after this one is dismissed.
            new Handler().postDelayed(new AdLoadRunnable(this), 60000);
        }

        // Notifies the listener only
        @Override
        public final void onAdFailedToShowFullScreenContent() {
            AdCallback listener = this.adManager.listener;
            if (listener != null) {
                listener.onFinished();
            }
        }

        // Drops the current ad so it is not used again
        @Override
        public final void onAdShowedFullScreenContent() {
            this.adManager.interstitialAd = null;
        }

        /**
         * Runs on the Handler one minute after dismissal and starts the next interstitial load.
         */
        private final class AdLoadRunnable implements Runnable {

            private final FullScreenCallback callback;

            private AdLoadRunnable(FullScreenCallback callback) {
                this.callback = callback;
            }

            @Override
            public final void run() {
                FullScreenCallback fullScreenCallback = this.callback;
                AdManager adManager = fullScreenCallback.adManager;
                Activity activity = fullScreenCallback.activity;
                AdRequest request = new AdRequest(new AdRequest.Builder());
                // Loads with a default request, and the new AdLoadCallback writes the result into
                // the same AdManager's interstitialAd.
                InterstitialAd.load(activity, interstitialAdUnitId, request, new AdLoadCallback(adManager));
            }
        }
    }

    public final void showInterstitial(Activity activity, AdCallback callback) {
        // Stored before the check because the dismiss and failure callbacks read
        // adManager.listener to reach this caller.
        this.listener = callback;
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.setFullScreenContentCallback(new FullScreenCallback(this, activity));
            ad.show(activity);
        } else {
            callback.onFinished();
        }
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The match ignores case, so "Google" or "GOOGLE" also returns true.
     */
    public static boolean isGoogleProvider() {
        if (AdManager.adProvider.equalsIgnoreCase("google")) {
            return true;
        }
        return false;
    }

}
