// Stand-in for the Google Mobile Ads FullScreenContentCallback.
package com.google.android.gms.ads;

/**
 * Told about a full-screen ad: dismissed, failed to show, shown.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
