// Stand-in for the Google Mobile Ads NativeAd and its OnNativeAdLoadedListener (obfuscated k7.b_2, k7.b_2.b_3).
package k7;

import e8.v30;

/**
 * A loaded native ad. It holds no assets here, so destroying it releases nothing.
 */
public abstract class b_2 {

    /**
     * destroy()
     */
    public void a() {
    }

    /**
     * Told when a native ad has loaded.
     */
    public interface b_3 {
        void a(v30 nativeAd);
    }
}
