// Stand-in for a Google Mobile Ads internal: the AdLoader.Builder's remote builder (obfuscated d7.f0_2).
package d7;

import android.os.RemoteException;

import e8.w30;

/**
 * Collects the listeners of a native ad loader and builds its client.
 */
public final class f0_2 extends y2_2 {

    /**
     * forNativeAd: no native ad is ever delivered here, so the listener is not kept.
     */
    public void r2(w30 nativeListener) throws RemoteException {
    }

    /**
     * withAdListener
     */
    public void m1(p3_2 adListener) throws RemoteException {
        this.adListener = adListener;
    }

    /**
     * build()
     */
    public x2_2 c() throws RemoteException {
        return new x2_2(this);
    }
}
