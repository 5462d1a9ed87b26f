// Stand-in for the Play Core Task.
package com.google.android.play.core.tasks;

/**
 * A result that arrives later. Callers complete it under its lock by setting complete and the
 * result or exception, then flush the listeners waiting in the queue.
 */
public final class Task {
    public final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean complete;
    public Object result;
    public Exception exception;

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Runs the waiting listeners if the task has completed.
     */
    public void flushIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listenerQueue.flush(this);
    }
}
