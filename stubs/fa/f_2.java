// Stand-in for a Play Core internal: a completion listener bound to its executor (obfuscated fa.f_2).
package fa;

/**
 * Runs its listener on its executor.
 */
public final class f_2 {
    public final n_2 executor;
    public final a_2 listener;

    public f_2(n_2 executor, a_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void a(final o_2 task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task);
            }
        });
    }
}
