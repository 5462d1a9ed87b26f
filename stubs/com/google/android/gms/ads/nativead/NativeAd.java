// Stand-in for the Google Mobile Ads NativeAd and its OnNativeAdLoadedListener.
package com.google.android.gms.ads.nativead;

/**
 * A loaded native ad. It holds no assets here, so destroying it releases nothing.
 */
public abstract class NativeAd {

    public void destroy() {
    }

    /**
     * Told when a native ad has loaded.
     */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
