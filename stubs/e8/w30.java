// Stand-in for a Google Mobile Ads internal: the native ad listener wrapper (obfuscated e8.w30).
package e8;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Carries the app's native ad listener into the loader.
 */
public final class w30 {
    public final NativeAd.OnNativeAdLoadedListener listener;

    public w30(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
