package promo;

import w6.j_2;

/**
 * Stores the load result on its owner. A failure clears the ad and a success replaces it.
 */
public final class AdLoadCallback extends g7.b_2 {

    public final AdManager owner;

    public AdLoadCallback(AdManager owner) {
        this.owner = owner;
    }

    // Loading failed: no ad is kept
    @Override
    public final void d(j_2 error) {
        this.owner.interstitialAd = null;
    }

    // Loading succeeded: keeps the loaded ad
    @Override
    public final void f(Object o) {
        g7.a_2 loadedAd = (g7.a_2) o;
        this.owner.interstitialAd = loadedAd;
    }
}
