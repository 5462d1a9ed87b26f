// Stand-in for a Google Mobile Ads internal: the task behind new AdLoader.Builder(context, adUnitId).
package com.google.android.gms.ads.internal;

import android.content.Context;

/**
 * Makes the remote builder of a native ad loader. No ad service is reached here.
 */
public final class LoaderTask {

    public LoaderTask(ClientFactory factory, Context context, String adUnitId, AdapterFactory adapters) {
    }

    public LoaderBuilder run(Context context, boolean remote) {
        return new LoaderBuilder();
    }
}
