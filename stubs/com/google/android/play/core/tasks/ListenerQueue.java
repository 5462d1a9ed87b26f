// Stand-in for a Play Core internal: the listener queue of a task.
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners waiting for a task; each runs once, when the queue is flushed after completion.
 */
public final class ListenerQueue {
    private final List<OnCompleteListenerEntry> waiting = new ArrayList<>();

    public synchronized void add(OnCompleteListenerEntry listener) {
        waiting.add(listener);
    }

    public void flush(Task task) {
        List<OnCompleteListenerEntry> due;
        synchronized (this) {
            due = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (OnCompleteListenerEntry listener : due) {
            listener.onComplete(task);
        }
    }
}
