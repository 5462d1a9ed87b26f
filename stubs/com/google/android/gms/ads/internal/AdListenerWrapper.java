// Stand-in for a Google Mobile Ads internal: the AdListener wrapper of a loader.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.AdListener;

/**
 * Carries the app's ad listener into the loader.
 */
public final class AdListenerWrapper {
    public final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }
}
