// Stand-in for the Google Mobile Ads AdRequest and its Builder.
package com.google.android.gms.ads;

/**
 * An ad request, built from a builder. The app adds no targeting, so it carries nothing.
 */
public final class AdRequest {

    public AdRequest(Builder builder) {
    }

    /**
     * Builds an AdRequest.
     */
    public static final class Builder {
    }
}
