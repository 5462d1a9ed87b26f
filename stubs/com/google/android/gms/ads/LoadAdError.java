// Stand-in for the Google Mobile Ads LoadAdError.
package com.google.android.gms.ads;

/**
 * Why an ad load failed: an error code and a message.
 */
public final class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
