// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback (obfuscated g7.b_2).
package g7;

import w6.j_2;

/**
 * Told how an interstitial load ended: d() on failure, f() with the loaded a_2.
 */
public abstract class b_2 {

    public void d(j_2 error) {
    }

    public void f(Object ad) {
    }
}
