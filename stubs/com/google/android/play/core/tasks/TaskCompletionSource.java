// Stand-in for a Play Core internal: a TaskCompletionSource.
package com.google.android.play.core.tasks;

/**
 * Makes a task and completes it.
 */
public final class TaskCompletionSource {
    public final Task task = new Task();

    /**
     * Completes the task with a result and runs its listeners.
     */
    public void setResult(Object result) {
        synchronized (task.lock) {
            if (task.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            task.complete = true;
            task.result = result;
        }
        task.listenerQueue.flush(task);
    }
}
