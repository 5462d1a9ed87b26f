// Stand-in for a Play Core internal: the in-app review service helper (obfuscated ca.i_2).
package ca;

import android.content.Context;

import e8.uj0;

/**
 * Reaches the review service a for the package b. Here the service is always there.
 */
public final class i_2 {
    public static final uj0 c = new uj0("ReviewService");
    public final ReviewService a = new ReviewService();
    public final String b;

    public i_2(Context context) {
        this.b = context.getPackageName();
    }
}
