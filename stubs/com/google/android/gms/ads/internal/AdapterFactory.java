// Stand-in for a Google Mobile Ads internal: the mediation adapter creator.
package com.google.android.gms.ads.internal;

/**
 * No mediation adapters exist here.
 */
public final class AdapterFactory {
}
