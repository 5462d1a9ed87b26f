// Stand-in for the Google Mobile Ads FullScreenContentCallback (obfuscated androidx.activity.result.c_2).
package androidx.activity.result;

/**
 * Told about a full-screen ad: b() dismissed, c() failed to show, d() shown.
 */
public abstract class c_2 {

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
