// Stand-in for a Google Mobile Ads internal: the client registry.
package com.google.android.gms.ads.internal;

/**
 * Holds the one client factory.
 */
public final class ClientRegistry {
    public static final ClientRegistry instance = new ClientRegistry();
    public final ClientFactory factory = new ClientFactory();
}
