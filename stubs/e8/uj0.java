// Stand-in for a Play Core internal: its logger (obfuscated e8.uj0).
package e8;

import android.util.Log;

import java.util.Locale;

/**
 * Logs formatted messages under one tag: f() as info, c() as error.
 */
public final class uj0 {
    private final String tag;

    public uj0(String tag) {
        this.tag = tag;
    }

    public void f(String format, Object... args) {
        Log.i(tag, String.format(Locale.US, format, args));
    }

    public void c(String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }
}
