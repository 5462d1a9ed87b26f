// Stand-in for a Google Mobile Ads internal: the native ad implementation (obfuscated e8.v30).
package e8;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The native ad handed to the listeners. The stand-in SDK never delivers one.
 */
public final class v30 extends NativeAd {
}
