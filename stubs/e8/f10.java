// Stand-in for a Google Mobile Ads internal: the mediation adapter creator (obfuscated e8.f10).
package e8;

/**
 * No mediation adapters exist here.
 */
public final class f10 {
}
