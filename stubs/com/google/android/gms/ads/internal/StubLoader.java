// Stand-in for a Google Mobile Ads internal: the listeners of a native ad loader.
package com.google.android.gms.ads.internal;

/**
 * What a loader reports to. A bare one, as the screens use when building failed, reports to no one.
 */
public class StubLoader {
    public AdListenerWrapper adListener;
}
