// Stand-in for the Google Mobile Ads AdRequest and its Builder (obfuscated w6.e_2, w6.e_2.a_2).
package w6;

/**
 * An ad request, built from a builder. The app adds no targeting, so it carries nothing.
 */
public final class e_2 {

    public e_2(a_2 builder) {
    }

    /**
     * Builds an e_2.
     */
    public static final class a_2 {
    }
}
