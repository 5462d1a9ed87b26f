// Stand-in for a Google Mobile Ads internal: the client factory.
package com.google.android.gms.ads.internal;

/**
 * Handed to a loader task; the stand-in needs nothing from it.
 */
public final class ClientFactory {
}
