// Stand-in for the Google Mobile Ads LoadAdError (obfuscated w6.j_2).
package w6;

/**
 * Why an ad load failed: an error code and a message.
 */
public final class j_2 {
    public final int code;
    public final String message;

    public j_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
