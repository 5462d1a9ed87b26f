// Stand-in for the Google Mobile Ads BaseAdView (obfuscated w6.i_2).
package w6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner container. There is no ad server here, so b() never fills: the listener set on the view
 * is told on the main thread that the load failed, like an SDK without inventory.
 */
public class i_2 extends FrameLayout {
    public String adUnitId;
    public f_2 adSize;
    public c_2 adListener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads an ad. Posted, so a listener set right after this call still hears of the failure.
     */
    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.c(new j_2(3, "No fill."));
                }
            }
        });
    }

    /**
     * destroy(): drops the listener, so a pending failure is not reported to a closed screen.
     */
    public void a() {
        adListener = null;
    }

    /**
     * pause(): nothing is refreshing, so nothing to pause.
     */
    public void c() {
    }

    /**
     * resume()
     */
    public void d() {
    }
}
