/*
 * Receives the result of an interstitial load and stores it in the owning AdManager's
 * interstitialAd field, which AdManager.showInterstitial reads. A failure sets the field to null,
 * so the next showInterstitial call skips showing and runs its callback at once.
 */
package promo;

import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {

    public final AdManager owner;

    public AdLoadCallback(AdManager owner) {
        this.owner = owner;
    }

    // Loading failed: no ad is kept
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.owner.interstitialAd = null;
    }

    // Loading succeeded: keeps the loaded ad
    @Override
    public final void onAdLoaded(Object o) {
        // The cast assumes the loader passes an InterstitialAd, as the load in AdManager does.
        InterstitialAd loadedAd = (InterstitialAd) o;
        this.owner.interstitialAd = loadedAd;
    }
}
