// Stand-in for the Play Core Task (obfuscated fa.o_2).
package fa;

/**
 * A result that arrives later. Callers complete it under the lock a by setting c and the result d
 * or exception e, then flush the listeners waiting in b.
 */
public final class o_2 {
    public final Object a = new Object();
    public final ListenerQueue b = new ListenerQueue();
    public boolean c;
    public Object d;
    public Exception e;

    /**
     * isSuccessful()
     */
    public boolean b() {
        synchronized (a) {
            return c && e == null;
        }
    }

    /**
     * getResult()
     */
    public Object a() {
        synchronized (a) {
            return d;
        }
    }

    /**
     * Runs the waiting listeners if the task has completed.
     */
    public void c() {
        synchronized (a) {
            if (!c) {
                return;
            }
        }
        b.b(this);
    }
}
