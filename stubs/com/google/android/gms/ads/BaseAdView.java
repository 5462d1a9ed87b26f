// Stand-in for the Google Mobile Ads BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner container. There is no ad server here, so loadAd never fills: the listener set on the
 * view is told on the main thread that the load failed, like an SDK without inventory.
 */
public class BaseAdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;
    public AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Posted, so a listener set right after this call still hears of the failure.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
            }
        });
    }

    /**
     * Drops the listener, so a pending failure is not reported to a closed screen.
     */
    public void destroy() {
        adListener = null;
    }

    /**
     * Nothing is refreshing, so nothing to pause.
     */
    public void pause() {
    }

    public void resume() {
    }
}
