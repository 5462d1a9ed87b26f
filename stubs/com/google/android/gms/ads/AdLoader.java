// Stand-in for the Google Mobile Ads AdLoader.
package com.google.android.gms.ads;

import android.content.Context;

import d7.x2_2;

/**
 * Loads native ads through the client the builder made.
 */
public final class AdLoader {
    public final x2_2 client;

    public AdLoader(Context context, x2_2 client) {
        this.client = client;
    }

    public void loadAd(AdRequest request) {
        client.load();
    }
}
