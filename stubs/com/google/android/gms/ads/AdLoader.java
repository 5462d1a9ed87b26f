// Stand-in for the Google Mobile Ads AdLoader.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.StubLoaderProxy;

/**
 * Loads native ads through the client the builder made.
 */
public final class AdLoader {
    public final StubLoaderProxy client;

    public AdLoader(Context context, StubLoaderProxy client) {
        this.client = client;
    }

    public void loadAd(AdRequest request) {
        client.load();
    }
}
