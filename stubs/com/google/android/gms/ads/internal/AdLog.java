// Stand-in for a Google Mobile Ads internal: its logger.
package com.google.android.gms.ads.internal;

import android.util.Log;

/**
 * Logs that a loader call failed, at the given android.util.Log priority (5 warn, 6 error).
 */
public final class AdLog {

    public static void print(int priority) {
        Log.println(priority, "Ads", "Ad loader call failed");
    }
}
