// Stand-in for a Google Mobile Ads internal: the native ad listener wrapper.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Carries the app's native ad listener into the loader.
 */
public final class NativeListenerWrapper {
    public final NativeAd.OnNativeAdLoadedListener listener;

    public NativeListenerWrapper(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
