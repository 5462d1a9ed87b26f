// Stand-in for the Google Mobile Ads AdListener.
package com.google.android.gms.ads;

/**
 * Told how an ad load ended: onAdFailedToLoad when it failed, onAdLoaded when an ad arrived. The
 * stand-in SDK never fills, so only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
