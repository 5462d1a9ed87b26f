// Stand-in for the Play Core TaskExecutors (obfuscated fa.e_2).
package fa;

/**
 * a is MAIN_THREAD.
 */
public final class e_2 {
    public static final n_2 a = new n_2();
}
