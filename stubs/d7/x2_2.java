// Stand-in for a Google Mobile Ads internal: a native ad loader client (obfuscated d7.x2_2).
package d7;

import com.google.android.gms.ads.LoadAdError;

/**
 * Runs loads. There is no ad server, so every load fails with "no fill" and is reported to the ad
 * listener, if one was set.
 */
public final class x2_2 {
    public final y2_2 target;

    public x2_2(y2_2 target) {
        this.target = target;
    }

    public void load() {
        if (target.adListener != null) {
            target.adListener.listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        }
    }
}
