// Stand-in for a Google Mobile Ads internal: the AdLoader.Builder's remote builder.
package com.google.android.gms.ads.internal;

import android.os.RemoteException;

/**
 * Collects the listeners of a native ad loader and builds its client.
 */
public final class LoaderBuilder extends StubLoader {

    /**
     * No native ad is ever delivered here, so the listener is not kept.
     */
    public void setNativeListener(NativeListenerWrapper nativeListener) throws RemoteException {
    }

    public void setAdListener(AdListenerWrapper adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public StubLoaderProxy build() throws RemoteException {
        return new StubLoaderProxy(this);
    }
}
