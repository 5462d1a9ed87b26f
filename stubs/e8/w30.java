// Stand-in for a Google Mobile Ads internal: the native ad listener wrapper (obfuscated e8.w30).
package e8;

/**
 * Carries the app's native ad listener into the loader.
 */
public final class w30 {
    public final k7.b_2.b_3 listener;

    public w30(k7.b_2.b_3 listener) {
        this.listener = listener;
    }
}
