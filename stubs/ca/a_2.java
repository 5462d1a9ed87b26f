// Stand-in for the Play Core ReviewException (obfuscated ca.a_2).
package ca;

/**
 * The review service cannot be reached.
 */
public final class a_2 extends Exception {

    public a_2() {
        super("Review service unavailable");
    }
}
