// Stand-in for the Google Mobile Ads AdView (obfuscated w6.g_2).
package w6;

import android.content.Context;

/**
 * The banner view the screens create in code.
 */
public final class g_2 extends i_2 {

    public g_2(Context context) {
        super(context);
    }
}
