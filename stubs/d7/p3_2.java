// Stand-in for a Google Mobile Ads internal: the AdListener wrapper of a loader (obfuscated d7.p3_2).
package d7;

import w6.c_2;

/**
 * Carries the app's ad listener into the loader.
 */
public final class p3_2 {
    public final c_2 listener;

    public p3_2(c_2 listener) {
        this.listener = listener;
    }
}
