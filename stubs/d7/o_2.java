// Stand-in for a Google Mobile Ads internal: the client registry (obfuscated d7.o_2).
package d7;

/**
 * Holds the one client factory as o_2.f.b.
 */
public final class o_2 {
    public static final o_2 f = new o_2();
    public final m_2 b = new m_2();
}
