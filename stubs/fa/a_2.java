// Stand-in for the Play Core OnCompleteListener (obfuscated fa.a_2).
package fa;

/**
 * Told when a task has completed.
 */
public interface a_2 {
    void a(o_2 task);
}
