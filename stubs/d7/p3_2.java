// Stand-in for a Google Mobile Ads internal: the AdListener wrapper of a loader (obfuscated d7.p3_2).
package d7;

import com.google.android.gms.ads.AdListener;

/**
 * Carries the app's ad listener into the loader.
 */
public final class p3_2 {
    public final AdListener listener;

    public p3_2(AdListener listener) {
        this.listener = listener;
    }
}
