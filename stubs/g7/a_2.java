// Stand-in for the Google Mobile Ads InterstitialAd (obfuscated g7.a_2).
package g7;

import android.app.Activity;
import android.content.Context;

import w6.e_2;
import w6.j_2;

/**
 * A full-screen ad. There is no ad server, so a load always fails at once and no a_2 is ever
 * made; callers go on as they do when no ad is loaded.
 */
public final class a_2 {
    public androidx.activity.result.c_2 callback;

    private a_2() {
    }

    /**
     * load(context, adUnitId, request, loadCallback)
     */
    public static void b(Context context, String adUnitId, e_2 request, b_2 loadCallback) {
        loadCallback.d(new j_2(3, "No fill."));
    }

    /**
     * setFullScreenContentCallback
     */
    public void c(androidx.activity.result.c_2 callback) {
        this.callback = callback;
    }

    /**
     * show(activity): there is no content to show, which is reported as a failure to show.
     */
    public void e(Activity activity) {
        if (callback != null) {
            callback.c();
        }
    }
}
