// Stand-in for a Google Mobile Ads internal: the listeners of a native ad loader (obfuscated d7.y2_2).
package d7;

/**
 * What a loader reports to. A bare one, as the screens use when building failed, reports to no one.
 */
public class y2_2 {
    public p3_2 adListener;
}
