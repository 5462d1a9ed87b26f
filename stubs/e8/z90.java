// Stand-in for a Google Mobile Ads internal: its logger (obfuscated e8.z90).
package e8;

import android.util.Log;

/**
 * Logs that a loader call failed, at the given android.util.Log priority (5 warn, 6 error).
 */
public final class z90 {

    public static void g(int priority) {
        Log.println(priority, "Ads", "Ad loader call failed");
    }
}
