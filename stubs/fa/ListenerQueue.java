// Stand-in for a Play Core internal: the listener queue of a task (field b of fa.o_2).
package fa;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners waiting for a task; each runs once, when the queue is flushed after completion.
 */
public final class ListenerQueue {
    private final List<f_2> waiting = new ArrayList<>();

    public synchronized void a(f_2 listener) {
        waiting.add(listener);
    }

    public void b(o_2 task) {
        List<f_2> due;
        synchronized (this) {
            due = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (f_2 listener : due) {
            listener.a(task);
        }
    }
}
