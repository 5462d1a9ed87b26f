// Stand-in for the Play Core ReviewManager (obfuscated ca.e_2).
package ca;

import android.os.Handler;
import android.os.Looper;

/**
 * The review manager: the service helper a and the main-thread handler b.
 */
public final class e_2 {
    public final i_2 a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public e_2(i_2 a) {
        this.a = a;
    }
}
