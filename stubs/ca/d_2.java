// Stand-in for a Play Core internal: the receiver of the review flow's end (obfuscated ca.d_2).
package ca;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import fa.k_2;

/**
 * Completes the launch task when the review screen reports that it has finished.
 */
public final class d_2 extends ResultReceiver {
    private final k_2 source;

    public d_2(Handler handler, k_2 source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.b(null);
    }
}
