// Stand-in for a Google Mobile Ads internal: the task behind new AdLoader.Builder(context, adUnitId) (obfuscated d7.i_2).
package d7;

import android.content.Context;

import e8.f10;

/**
 * Makes the remote builder of a native ad loader. No ad service is reached here.
 */
public final class i_2 {

    public i_2(m_2 factory, Context context, String adUnitId, f10 adapters) {
    }

    public f0_2 d(Context context, boolean remote) {
        return new f0_2();
    }
}
