// Stand-in for a Play Core internal: a TaskCompletionSource (obfuscated fa.k_2).
package fa;

/**
 * Makes the task a and completes it.
 */
public final class k_2 {
    public final o_2 a = new o_2();

    /**
     * Completes the task with a result and runs its listeners.
     */
    public void b(Object result) {
        synchronized (a.a) {
            if (a.c) {
                throw new IllegalStateException("Task is already complete");
            }
            a.c = true;
            a.d = result;
        }
        a.b.b(a);
    }
}
