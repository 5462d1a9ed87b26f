// Stand-in for a Google Mobile Ads internal: a native ad loader client.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.LoadAdError;

/**
 * Runs loads. There is no ad server, so every load fails with "no fill" and is reported to the ad
 * listener, if one was set.
 */
public final class StubLoaderProxy {
    public final StubLoader target;

    public StubLoaderProxy(StubLoader target) {
        this.target = target;
    }

    public void load() {
        if (target.adListener != null) {
            target.adListener.listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        }
    }
}
