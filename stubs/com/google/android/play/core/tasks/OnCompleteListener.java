// Stand-in for the Play Core OnCompleteListener.
package com.google.android.play.core.tasks;

/**
 * Told when a task has completed.
 */
public interface OnCompleteListener {
    void onComplete(Task task);
}
