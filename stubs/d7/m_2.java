// Stand-in for a Google Mobile Ads internal: the client factory (obfuscated d7.m_2).
package d7;

/**
 * Handed to a loader task; the stand-in needs nothing from it.
 */
public final class m_2 {
}
