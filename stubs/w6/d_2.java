// Stand-in for the Google Mobile Ads AdLoader (obfuscated w6.d_2).
package w6;

import android.content.Context;

import d7.x2_2;

/**
 * Loads native ads through the client the builder made.
 */
public final class d_2 {
    public final x2_2 client;

    public d_2(Context context, x2_2 client) {
        this.client = client;
    }

    /**
     * loadAd(request)
     */
    public void a(e_2 request) {
        client.load();
    }
}
