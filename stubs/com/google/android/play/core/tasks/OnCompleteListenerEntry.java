// Stand-in for a Play Core internal: a completion listener bound to its executor.
package com.google.android.play.core.tasks;

/**
 * Runs its listener on its executor.
 */
public final class OnCompleteListenerEntry {
    public final MainThreadExecutor executor;
    public final OnCompleteListener listener;

    public OnCompleteListenerEntry(MainThreadExecutor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onComplete(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
    }
}
